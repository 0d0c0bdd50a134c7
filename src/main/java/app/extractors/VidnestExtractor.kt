/*
 * Reads the raw page text over a plain URL connection and returns the first quoted http address
 * after file: as one default quality, or an empty result when there is none.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.containsAny
import java.net.URL

class VidnestExtractor : LinkDecoder {
    override val name: String? = null
    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val doc = URL(link).readText()
        // The capture ends at the first double quote.
        Regex("""file:"(http[^"]+)""").find(doc)?.destructured?.component1()?.let {
            return DecodeResult(listOf(Quality("default", it)))
        }
        return DecodeResult()
    }

    override fun canHandle(link: String): Boolean = link.containsAny("vidnest")

}
