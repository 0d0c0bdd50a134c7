/*
 * Loads an evoload page through PageUnpacker, reads the src of the video element, and returns it
 * as one "default" quality. Null HTML or any exception becomes an empty unsuccessful result.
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

class EvoloadExtractor : LinkDecoder {
    override val name: String? get() {
        return null
    }

    override fun canHandle(link: String): Boolean {
        return link.contains("evoload.")
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        return try {
            // runBlocking holds the calling thread until the Main-dispatcher fetch ends; a null
            // page is thrown so the catch turns it into failure.
            val html = runBlocking(Dispatchers.Main) { PageUnpacker.fetchHtmlWithTimeout(context, url) }
                ?: throw IllegalStateException()
            val doc = Jsoup.parse(html)
            val linkStr = doc.select("video").attr("src")
            val linkList = listOf(Quality("default", linkStr))

            // A blank src still yields a one-item list, but success is false.
            DecodeResult(linkList, linkStr.isNotBlank())
        } catch (e: Exception) {
            e.printStackTrace()

            DecodeResult(
                emptyList(),
                success = false
            )
        }
    }
}
