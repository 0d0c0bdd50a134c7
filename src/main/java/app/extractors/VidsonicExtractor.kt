/*
 * Finds a hex-coded link in the page, decodes it, and probes the target with a HEAD request before
 * returning it. The pattern picks out the pipe-separated groups and decodeHexLink joins and
 * converts them. Only a decoded value that looks like a web URL is probed or returned.
 */
package app.extractors

import android.content.Context
import android.util.Patterns
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.containsAny
import org.jsoup.Connection
import org.jsoup.Jsoup
import java.net.URL

class VidsonicExtractor : LinkDecoder {
    override val name: String? = null
    companion object {
        // The link is stored as hex byte pairs split by '|'; invalid pairs are skipped
        fun decodeHexLink(hex: String): String {
            // Joining the groups lets the loop read two digits at a time, e.g. "41|42" becomes
            // "4142" and then "AB". An odd trailing digit makes substring run past the end and is
            // dropped by the catch.
            val code = hex.replace("|", "")
            return buildString {
                for (i in 0 until code.length step 2) {
                    try {
                        val char = code.substring(i, i + 2).toInt(16).toChar()
                        append(char)
                    } catch (_: Exception) {
                    }
                }
            }.trim()
        }
    }
    /**
     * Ten lowercase hex digits followed by five or more pipe-led groups of one to ten digits. Only
     * the first match in the page is used.
     */
    val linkPattern = Regex("([abcdef0-9]{10}(?:\\|[abcdef0-9]{1,10}){5,})")
    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val html = URL(link).readText()
        val result = linkPattern.find(html)?.value ?: return DecodeResult()
        val url = decodeHexLink(result)
        // Checked against Android's web URL pattern first; text that fails gives an empty result.
        if (Patterns.WEB_URL.matcher(url).matches()) Jsoup.connect(url).apply {
            followRedirects(true)
            ignoreHttpErrors(true).ignoreContentType(true)
            method(Connection.Method.HEAD)
        }.let {
            // Only a 404 aborts with an exception, and other statuses pass because HTTP errors are
            // ignored.
            if (it.execute().statusCode() == 404) error("Check failed.")
        } else return DecodeResult()
        return DecodeResult(listOf(Quality("default", decodeHexLink(result))))
    }

    override fun canHandle(link: String): Boolean = link.containsAny("vidsonic.net")

}
