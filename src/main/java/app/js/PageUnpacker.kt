/*
 * Fetches a page's HTML, either over HTTP with Jsoup or through a loader run on the main
 * dispatcher, and passes it to unpackHtml. That method finds a packed p,a,c,k,e, or h,u,n,t,e,r
 * eval call and evaluates its payload in a new JsBridge engine, so the decoded source comes back
 * as a string. Other pages come back unchanged.
 */
package app.js

import android.content.Context
import android.webkit.WebSettings
import de.prosiebensat1digital.oasisjsbridge.JsBridge
import de.prosiebensat1digital.oasisjsbridge.JsBridgeConfig
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlin.reflect.typeOf
import kotlin.text.Regex
import org.jsoup.Jsoup
import org.jsoup.helper.Validate

object PageUnpacker {
    /**
     * Runs the loader on the main dispatcher with the device's default user agent and without
     * ignoring SSL errors.
     */
    suspend fun fetchHtmlWithTimeout(context: Context, url: String, timeout: Long = 1000): String =
        withContext(
            Dispatchers.Main,
            PageHtmlLoader(
                context = context,
                url = url,
                timeout = timeout,
                ignoreSslErrors = false,
                userAgent = WebSettings.getDefaultUserAgent(context)
            )
        )


    fun fetchAndUnpack(
        context: Context,
        link: String,
        userAgent: String = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"
    ): String {
        val extraHeaders = emptyMap<String, String>()
        val connection = Jsoup.connect(link)
        connection.userAgent(userAgent)
        Validate.notNull(extraHeaders, "headers")
        for ((key, value) in extraHeaders) {
            connection.request().header(key, value)
        }
        // Non-HTML bodies are also read as text.
        connection.ignoreContentType(true)
        val document = connection.execute().body()

        return unpackHtml(context, document)
    }


    suspend fun unpackWithDefaultAgent(context: Context, link: String): String {
        return loadAndUnpack(context, link, WebSettings.getDefaultUserAgent(context))
    }

    /**
     * Evaluates packed ("p,a,c,k,e,") or "h,u,n,t,e,r" obfuscated scripts found in [html]
     * and returns their output; returns [html] unchanged when no such script is found.
     */
    fun unpackHtml(context: Context, html: String): String {
        // These are plain substring checks, and an engine is created only when a marker appears.
        return if (html.contains("p,a,c,k,e,") || html.contains("h,u,n,t,e,r")) {
            val bridge = JsBridge(JsBridgeConfig.bareConfig(), context)

            // The engine is released once the script has run.
            try {
            // Group 1 is eval's argument, e.g.
            // eval(function(p,a,c,k,e,d){...}('x',3,3,'a|b'.split('|'),0,{})) gives
            // function(p,a,c,k,e,d){...}(...). Assigning that call to txt returns the decoded
            // source instead of running it.
            val scriptToEvaluate = packedRegex.find(html)?.groups?.get(1)?.value
            if (scriptToEvaluate != null) {
                runBlocking {
                    bridge.evaluate<String>(
                        "function prnt() {var txt = $scriptToEvaluate; return txt;}prnt();",
                        typeOf<String>(),
                        true
                    )
                }
            } else {
                // This is tried only when no packed match exists. Group 1 is the script text
                // before eval, and group 2 is the h,u,n,t,e,r call.
                val match = scriptRegex.find(html)
                if (match != null) {
                    val (p1, p2) = match.destructured
                    runBlocking {
                        // p1 runs first inside prnt, so its declarations are in scope for the call
                        // assigned to txt.
                        bridge.evaluate<String>(
                            "function prnt() {${p1};var txt = ${p2}; return txt;}prnt();",
                            typeOf<String>(),
                            true
                        )
                    }
                } else {
                    // A marker without a regex match returns the original HTML.
                    html
                }
            }
            } finally {
                bridge.release()
            }
        } else {
            html
        }
    }

    /**
     * A null page from the loader yields an empty string without unpacking.
     */
    suspend fun loadAndUnpack(context: Context, link: String, userAgent: String): String {
        val html = PageHtmlLoader(
            context = context,
            url = link,
            timeout = 3000,
            ignoreSslErrors = true,
            userAgent = userAgent
        ).let {
            withContext(Dispatchers.Main, it)
        } ?: return ""
        return unpackHtml(context, html)
    }


    /**
     * The dot does not match line breaks, so each pattern matches within a single line.
     */
    val packedRegex = Regex("eval\\((function\\(p,a,c,k,e,?[dr]?\\).*.split\\('\\|'\\).*)\\)")
    val scriptRegex = Regex("script>(.*)eval\\((function.h,u,n,t,e,r.*)\\)<\\/script")
}
