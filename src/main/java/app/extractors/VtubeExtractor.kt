/*
 * Fetches and unpacks the page script, then extracts the URL inside a {file: ...} object on a
 * numbered spider server of vtube.to. The first match becomes one default quality, and otherwise
 * the result is empty.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality

class VtubeExtractor : LinkDecoder {
    override val name: String? = null

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val html = PageUnpacker.fetchAndUnpack(context, link)
        // The final class accepts a run of the letters m, p, 4, 3, u and 8, so endings such as mp4
        // and m3u8 both match.
        val resultRegex = """\{file: ?"(.*spider\d+\.vtube\.to.*[mp43u8]+)"\}""".toRegex()
        val resurl = resultRegex.find(html)?.destructured?.component1()
        return if (resurl == null) {
            DecodeResult()
        } else DecodeResult(listOf(Quality("default", resurl)))
    }

    override fun canHandle(link: String): Boolean = link.contains("vtube.to")

}
