/*
 * Fetches the page through PageUnpacker, reads the href of the download button and joins it to the
 * host part of the original link to form one default quality.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class ZippyShareExtractor : LinkDecoder {

    override val name: String?
        get() = null

    override fun canHandle(link: String): Boolean {
        return link.contains("zippyshare.com")
    }

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        // The HTML fetch runs on the main dispatcher and blocks until it completes.
        val doc = Jsoup.parse(runBlocking(Dispatchers.Main) {
            PageUnpacker.fetchHtmlWithTimeout(context, link)
        })

        // first()!! throws when the page has no dlbutton anchor; a blank href gives an empty
        // result instead.
        val videoLink = doc.select("a#dlbutton")
                .first()!!
                .attr("href")
                .takeUnless(String::isBlank)
                ?.let {
                    link.substringBefore("/v/") + it
                }
                ?: return DecodeResult()
        return DecodeResult(listOf(Quality("default", videoLink)))
    }
}
