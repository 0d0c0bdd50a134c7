/*
 * Scrapes an anonfiles page and turns each CDN download anchor on it into one quality entry,
 * labelled with the resolution found in the anchor text.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import org.jsoup.Jsoup

class AnonFilesExtractor : LinkDecoder {

    override val name: String?
        get() = null

    /**
     * Matching is a plain substring test, so any link containing the host anywhere is accepted.
     */
    override fun canHandle(link: String): Boolean {
        return link.contains("anonfiles.com")
    }

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val doc = Jsoup
            .connect(link)
            .get()

        // The href filter is a regex over the attribute, so only anchors pointing at numbered cdn
        // hosts are kept; no match gives an empty list.
        return DecodeResult(doc.select("a[href~=cdn-\\d+.anonfiles.com]").map {
            // The first "<digits>p" in the anchor text becomes the label, e.g. "Download (720p)"
            // gives "720p"; text without one gets "default".
            val resolution = Regex("(\\d+p)")
                .find(it.text())
                ?.destructured
                ?.component1()
                ?: "default"

            Quality(resolution, it.attr("href"))
        })
    }
}
