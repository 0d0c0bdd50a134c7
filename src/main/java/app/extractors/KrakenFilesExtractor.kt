/*
 * Reads the src of the page's video source element, passes it through ensureHttps, and returns it
 * as one quality whose headers set a fixed Referer and a desktop browser agent.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.ensureHttps
import org.jsoup.Jsoup

class KrakenFilesExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.contains("krakenfiles.com")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val src: String =
            Jsoup.connect(link).get().select("video source").attr("src")
        val url = src.ensureHttps()
        return DecodeResult(
            listOf(
                Quality(
                    "default",
                    url,
                    mapOf(
                        "Referer" to "https://krakenfiles.com/",
                        "User-Agent" to
                            "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36",
                    ),
                )
            )
        )
    }
}
