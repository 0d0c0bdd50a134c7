/*
 * Reads the page with a 2000 timeout value, parses it with Jsoup and returns the video source
 * address as a single default quality, or an empty result when it is blank.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import org.jsoup.Jsoup

class UserscloudExtractor : LinkDecoder {
    override val name: String? = null
    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val doc = PageUnpacker.fetchHtmlWithTimeout(context, link,2000)
        val document = Jsoup.parse(doc)
        // Taken from the first matched source element that has a src attribute; none gives an
        // empty string.
        val src = document.select("video source").attr("src")
        return if (src.isBlank()) {
            DecodeResult()
        } else DecodeResult(listOf(Quality("default", src)))
    }

    override fun canHandle(link: String): Boolean = link.contains("userscloud.com")

}
