/*
 * Loads a cyberfile.me page through PageUnpacker with a 3000 timeout and returns the src of its
 * first video source element as the single default quality. A missing or blank src gives an empty
 * result.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import org.jsoup.Jsoup

class CyberfileExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean = listOf("cyberfile.me").any { link.contains(it) }

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val doc = PageUnpacker.fetchHtmlWithTimeout(context, link, 3000)
        // Jsoup's attr returns an empty string, not null, when no element matches, so the blank
        // check catches that case.
        val check = Jsoup.parse(doc).select("video source").attr("src")
        if (check.isNullOrBlank()) {
            return DecodeResult()
        }
        val finalUrl = check
        val qualities = listOf(Quality("default", finalUrl))
        return DecodeResult(qualities)
    }
}
