/*
 * Takes the src of the first video element with one in the page's HTML and returns it as the only
 * quality.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.containsAny
import org.jsoup.Jsoup
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class UDropExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean {
        return link.containsAny("udrop.com")
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        // runBlocking on the Main dispatcher blocks the calling thread until the fetch, given a
        // 2000 ms timeout, returns its HTML.
        val data = runBlocking(Dispatchers.Main) {
            PageUnpacker.fetchHtmlWithTimeout(context, url, 2000L)
        }

        val videoLink = Jsoup.parse(data)
            .select("video[src]")
            .first()!!
            .attr("src")

        return DecodeResult(listOf(Quality("default", videoLink)))
    }
}
