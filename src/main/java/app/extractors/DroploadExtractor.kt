/*
 * Resolves a dropload.io link, unpacks the page script through PageUnpacker and takes the first
 * file URL from its sources array. The Referer for that URL is built from the resolved page, so
 * redirects to another host are respected.
 */
package app.extractors

import android.content.Context
import androidx.core.net.toUri
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.containsAny
import app.js.resolveFinalUrl
import kotlinx.coroutines.delay
import org.jsoup.HttpStatusException

class DroploadExtractor : LinkDecoder {
    override val name: String? = "dp"

    override fun canHandle(link: String): Boolean = link.containsAny("dropload.io")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        // Up to 11 attempts, 500 ms apart. Only an HttpStatusException leads to a retry.
        for (i in 0 until 11) {
            try {
                // Resolution is repeated on every attempt, so each retry starts again from the
                // original link.
                val finalUrl = link.resolveFinalUrl()
                val result = PageUnpacker.unpackWithDefaultAgent(context, finalUrl)
                // Matches sources:[{file:"…" and captures the text up to the next quote as the
                // video URL.
                val regex = """sources:\[\{file:"([^"]*)"""".toRegex()
                val match = regex.find(result)
                if (match != null) {
                    val url = match.groupValues[1]
                    val uri = finalUrl.toUri()
                    val qualities = listOf(
                        Quality(
                            "default",
                            url,
                            mapOf("Referer" to "${uri.scheme}://${uri.host}")
                        )
                    )
                    return DecodeResult(qualities)

                }
                // A page that loads but has no sources match ends the loop at once; retrying would
                // not change it.
                break
            } catch (e: HttpStatusException) {
                e.printStackTrace()
            }
            // Reached only after an HttpStatusException, since both other paths leave the loop.
            delay(500)
        }
        return DecodeResult()
    }
}
