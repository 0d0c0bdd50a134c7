/*
 * Fetches and unpacks the page script through PageUnpacker on the IO dispatcher, then pulls the
 * stream address out with a regex and returns it as one default quality.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class ZplayerExtractor : LinkDecoder {

    override val name: String?
        get() = null

    /**
     * Captures a quoted http or https address after "file:" on an s<digits>.zplayer.live host,
     * whose path may contain word characters, slashes, dots and commas.
     */
    private val fileRegex = Regex("file:\"(https?:\\/\\/s\\d+\\.zplayer\\.live[\\w\\/\\.,]*[mpu348]*)\"")

    override fun canHandle(link: String): Boolean {
        return link.contains("zplayer.live")
    }

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {

        val text = runBlocking(Dispatchers.IO) {
            PageUnpacker.fetchAndUnpack(context, link)
        }

        // Group 1 is the address without its quotes; !! throws when the unpacked text has no
        // match.
        val videoUrl = fileRegex.find(text)!!.groupValues[1]
        val quality = Quality("default", videoUrl)

        return DecodeResult(listOf(quality))
    }
}
