/*
 * Resolves the page's video element's src by hand: that address is requested without following
 * redirects, and the Location header of the response becomes the single returned address.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import org.jsoup.Jsoup

class HexUploadExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.contains("hexupload.net")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val url =
            Jsoup.parse(PageUnpacker.fetchHtmlWithTimeout(context, link)).select("video")
                .attr("src")
        var con = Jsoup.connect(url)
        // Because link is a non-null String, the Referer header is always set to the original
        // page.
        link?.let { con.request().header("Referer", it) }
        con.request().ignoreContentType(true)
        con.request().followRedirects(false)
        // The playable address is taken from the response's Location header
        val relocate: String = con.execute().header("Location")!!
        return DecodeResult(listOf(Quality("default", relocate)))
    }
}
