/*
 * Handles dood.pm and ds2video.com links by loading the page through PageUnpacker on the main
 * dispatcher and taking the src of its first video element. That one link is returned with fixed
 * request headers.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.containsAny
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class DoodExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean = link.containsAny("dood.pm", "ds2video.com")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val doc = Jsoup.parse(runBlocking(Dispatchers.Main) { PageUnpacker.fetchHtmlWithTimeout(context, link) })
        // first() is null when the page has no video element, and !! then throws instead of
        // returning an empty result.
        val videoLink = doc.select("video").first()!!.attr("src")
        val headers =
            mapOf("Referer" to "https://dood.pm/", "Range" to "bytes=0-")
        val qualities = listOf(Quality("default", videoLink, headers))
        return DecodeResult(qualities)
    }
}
