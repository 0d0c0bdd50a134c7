/*
 * Resolves a page to one HLS playlist address by fetching and unpacking it with the first agent of
 * a shuffled user-agent list, then taking the first quoted m3u8 value that follows "file:".
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.UserAgentRepository

class GoodStreamExtractor : LinkDecoder {
    override val name = "good"

    override fun canHandle(link: String) = link.contains("goodstream.uno")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val ua = UserAgentRepository.getShuffledUserAgents().first()
        val html = PageUnpacker.fetchAndUnpack(context, link, ua)
        val regex = Regex("file: ?\"([^\"]*m3u8[^\"]*)\"")
        // If the pattern finds nothing, the non-null assertion throws NullPointerException.
        val url = regex.find(html)?.destructured?.component1()!!
        // The agent used for the fetch is sent again with playback requests.
        val headers = mapOf(
            "User-Agent" to ua,
            "Accept-Language" to "es-MX,es;q=0.9,en-US;q=0.8,en;q=0.7",
            "Origin" to "https://goodstream.one",
            "Referer" to "https://goodstream.one/",
        )
        return DecodeResult(listOf(Quality("default", url, headers)))
    }
}
