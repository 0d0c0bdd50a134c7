/*
 * Reads the urlPlay assignment from the fetched and unpacked page and returns its value as the
 * only quality.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality

class TurboVidExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean {
        return link.contains("turbovidhls.com")
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        val data = PageUnpacker.fetchAndUnpack(context, url)

        // The capture runs up to the next single quote; no match gives an empty result.
        return (Regex("urlPlay = '([^']+)").find(data) ?: return DecodeResult()).groupValues[1]
            .let { DecodeResult(listOf(Quality("default", it))) }
    }
}
