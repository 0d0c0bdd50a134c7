/*
 * Loads a page in a WebJS web view and suspends until its callback supplies the page text, so it
 * can serve as a suspending function of a scope. The web view gets the given user agent and a
 * PageWebViewClient that receives the handler, the fallback runnable and the timeout.
 */
package app.js

import android.content.Context
import android.os.Handler
import android.os.Looper
import knf.work.tools.decoder.WebJS
import kotlinx.coroutines.CoroutineScope
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlin.jvm.internal.Ref

class PageHtmlLoader(
    private val context: Context,
    private val url: String,
    private val timeout: Long,
    private val ignoreSslErrors: Boolean,
    private val userAgent: String
) : suspend (CoroutineScope) -> String {

    override suspend fun invoke(scope: CoroutineScope) = load()

    suspend fun load() = suspendCoroutine<String> { continuation ->
        val web = WebJS(context).apply {
            // Resumes the suspended load with whatever text the web view reports, including the
            // empty string from the fallback.
            callback = { continuation.resume(it) }
        }
        val failed = Ref.BooleanRef()
        val handler = Handler(Looper.getMainLooper())
        // Fallback that answers with an empty page when loading takes too long
        val runnable = Runnable {
            if (!failed.element)
                web.callback("")
        }
        val webView = web.webView
        webView.run {
            settings.userAgentString = userAgent
            webViewClient = PageWebViewClient(ignoreSslErrors, handler, runnable, timeout)
        }
        // Posted on the main looper for a fixed 10000 ms, whatever timeout is, and it only answers
        // while failed.element is false.
        handler.postDelayed(runnable, 10000)
        webView.loadUrl(url)
    }
}
