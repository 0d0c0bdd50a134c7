/*
 * Fetches an embedgram.com page with Jsoup and turns each titled video source into a Quality with
 * an embedgram Referer, then drops any whose link contains info.mp4.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.ensureHttps
import org.jsoup.Jsoup

class EmbedgramExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean = link.contains("embedgram.com")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val src = Jsoup.connect(link)
            .get()
            .select("video source[title]")

        val qualities = src.map {
            // Titles that are blank after trimming fall back to "default".
            val quality = it.attr("title").ifBlank { "default" }
            val url = it.attr("src").ensureHttps()
            Quality(quality, url, mapOf("Referer" to "https://embedgram.com"), "mp4")
        }.filter { !it.link.contains("info.mp4") }

        return DecodeResult(qualities)
    }
}
