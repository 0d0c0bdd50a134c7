/*
 * Finds a vidcache mp4 address in the watch page, requests it with the embed page as Referer and
 * without following redirects, and returns the redirect target as a single quality. The returned
 * quality carries the same Referer plus an open byte Range so the player's request repeats them.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import org.jsoup.Jsoup

class YourUploadExtractor : LinkDecoder {

    override val name: String?
        get() = null

    override fun canHandle(link: String): Boolean {
        return link.contains("yourupload.com")
    }

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        // For example ".../watch/abc" becomes ".../embed/abc", which is sent as the Referer.
        val embedLink = link.replace("/watch/", "/embed/")
        val regex = Regex("file: ?'(.*vidcache.*mp4)'")
        val html = PageUnpacker.fetchHtmlWithTimeout(context, link)

        // A page with no matching file entry yields an empty result; html!! throws if the fetch
        // returned null.
        val (fileLink) = regex.find(html!!)?.destructured ?: return DecodeResult()

        // redirects are not followed so that the Location header can be read
        val response = Jsoup.connect(fileLink).apply {
            request().apply {
                ignoreContentType(true)
                header("Referer", embedLink)
                followRedirects(false)
            }
        }.execute()

        // Trailing characters other than 'm', 'p' and '4' are stripped, e.g. "v.mp4?t=1" becomes
        // "v.mp4"; the !! throws when no redirect was returned.
        val videoSrc = response.header("Location")!!.trimEnd { it !in "mp4" }

        return DecodeResult(listOf(
            Quality(
                "none",
                videoSrc,
                mapOf(
                    "Range" to "bytes=0-",
                    "Referer" to embedLink
                )
            ))
        )
    }

}
