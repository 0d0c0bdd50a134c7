/*
 * Loads the page through PageUnpacker on the main dispatcher, parses it, and offers each source
 * element's src as a quality named opt0, opt1 and so on, in page order.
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

class MyStreamExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.run { contains("mstream.") || contains("embed.mystream.to") }

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        return try {
            return runBlocking(Dispatchers.Main) {
                    PageUnpacker.fetchHtmlWithTimeout(context, link)
                }
                ?.let { html ->
                    val doc = Jsoup.parse(html)
                    val videos =
                        doc.select("source").mapIndexed { i, e -> Quality("opt$i", e.attr("src")) }
                    DecodeResult(videos, videos.isNotEmpty())
                } ?: throw IllegalStateException()
        } catch (e: Exception) {
            e.printStackTrace()
            DecodeResult()
        }
    }
}
