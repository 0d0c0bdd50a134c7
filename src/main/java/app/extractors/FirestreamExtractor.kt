/*
 * Switches the link to its /e/ embed form, fetches it with a 2000 timeout, and returns the video
 * element's src as a single "default" quality.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import org.jsoup.Jsoup

class FirestreamExtractor : LinkDecoder {
    override val name: String? get() {
        return null
    }

    override fun canHandle(link: String): Boolean {
        return listOf("firestream.to").any { link.contains(it) }
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        // For example, firestream.to/v/abc becomes firestream.to/e/abc.
        val embedUrl = if (url.contains("/e/")) url else url.replace("/v/", "/e/")
        val html = PageUnpacker.fetchHtmlWithTimeout(context, embedUrl, 2000)
            ?: return DecodeResult(emptyList(), success = false)
        val videoLink = Jsoup.parse(html).select("video").attr("src")

        return if (!videoLink.isNullOrBlank()) {
            DecodeResult(listOf(Quality("default", videoLink)))
        } else {
            DecodeResult(emptyList(), success = false)
        }
    }
}
