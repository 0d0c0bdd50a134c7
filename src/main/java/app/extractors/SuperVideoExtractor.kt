/*
 * Resolves a supervideo.cc embed to its first listed source file. The unpacked page supplies the
 * link, and a probe request decides whether the returned quality also needs a Referer header.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.containsAny
import app.js.resolveFinalUrl
import org.jsoup.HttpStatusException
import org.jsoup.Jsoup
import kotlinx.coroutines.delay

class SuperVideoExtractor : LinkDecoder {
    override val name = "sv"

    override fun canHandle(link: String): Boolean {
        return link.containsAny("supervideo.cc")
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        // Up to 11 attempts; only an HttpStatusException reaches the 500 ms delay and the next attempt,
        // since every other path returns.
        repeat(11) {
            try {
                val data = PageUnpacker.unpackWithDefaultAgent(context, url)

                // Only the first entry of the sources array is used; a page without one returns an
                // empty result at once.
                val source =
                    Regex("sources:\\[\\{file:\"([^\"]*)\"").find(data) ?: return DecodeResult()
                val videoLink = source.groupValues[1]

                val conn = Jsoup.connect(videoLink)

                // Redirects are followed and HTTP errors ignored, so the probe gives the final
                // status code rather than throwing.
                conn.request().apply {
                    followRedirects(true)
                    ignoreHttpErrors(true).ignoreContentType(true)
                }

                if (conn.execute().statusCode() == 403) {
                    val referer = "https://${
                        url.resolveFinalUrl()
                            .replace("https://", "")
                            .substringBefore("/")
                    }"
                    return DecodeResult(
                        listOf(
                            Quality(
                                "default", videoLink, mapOf("Referer" to referer)
                            )
                        )
                    )
                }

                // Any status other than 403 returns the link without headers.
                return DecodeResult(listOf(Quality("default", videoLink)))
            } catch (e: HttpStatusException) {
                e.printStackTrace()
            }

            // The delay sits outside the try, so it runs only after a caught HttpStatusException.
            delay(500L)
        }

        return DecodeResult()
    }
}
