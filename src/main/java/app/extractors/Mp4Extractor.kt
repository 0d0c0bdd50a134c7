/*
 * Passes a direct .mp4 or .mkv link through unchanged as one quality and fetches it once to report
 * whether the server answered 200.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.containsAny
import org.jsoup.Jsoup

class Mp4Extractor : LinkDecoder {
    override val name: String? = null

    // Direct .mp4/.mkv links, except those on mp4upload or streamtape
    override fun canHandle(link: String): Boolean = link.containsAny(".mp4", ".mkv") && !link.containsAny("mp4upload.com", "streamtape")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val qualities = listOf(Quality("none", link))
        // ignoreHttpErrors keeps a 404 or 500 from throwing, so the status can be read;
        // ignoreContentType lets Jsoup accept a video body instead of rejecting it.
        val response = Jsoup.connect(link).ignoreHttpErrors(true).ignoreContentType(true).execute()
        val statusCode = response.statusCode()
        // Any status other than 200, including redirects or 206, gives false here while still
        // returning the link.
        return DecodeResult(qualities, statusCode == 200)
    }
}
