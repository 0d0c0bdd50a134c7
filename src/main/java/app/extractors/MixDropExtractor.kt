/*
 * Fetches and unpacks the page, takes the quoted wurl value as the stream address through
 * ensureHttps, and returns it with a fixed desktop User-Agent. Any exception is printed and turned
 * into an empty DecodeResult.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.containsAny
import app.js.ensureHttps

class MixDropExtractor : LinkDecoder {
    override val name = "md"

    override fun canHandle(link: String) = link.containsAny("mixdrop.", "mdbekjwqa.pw")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        return try {
            val body: String = PageUnpacker.fetchAndUnpack(context, link)
            val urlRegex = Regex("wurl=\"([\\w\\.\\/\\-?=&]+)\"")
            // No match leaves finalUrl null instead of throwing.
            val finalUrl = urlRegex.find(body)?.groupValues?.get(1)?.ensureHttps()

            val headers =
                mapOf(
                    "User-Agent" to
                        "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"
                )
            val quality = Quality("", finalUrl ?: "", headers)
            // A missing or blank address still yields one quality with an empty or blank url,
            // marked by a false flag.
            DecodeResult(listOf(quality), finalUrl != null && finalUrl.isNotBlank())
        } catch (e: Exception) {
            e.printStackTrace()
            DecodeResult()
        }
    }
}
