/*
 * Downloads the page with Jsoup and looks for a {file: "..."} object whose URL points at a
 * numbered videos.sh server. The first match is returned as one quality, and no match falls
 * through to an empty result.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import org.jsoup.Jsoup

class VideosShExtractor : LinkDecoder {
    override val name: String? = null
    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val regex = """\{file: ?"(.*s\d+\.videos\.sh.*)"\}""".toRegex()
        Jsoup.connect(link).execute().body().let {
            // This inner it is the captured URL, not the page body. The return exits fetchLink
            // directly from inside the inline lambdas.
            regex.find(it)?.destructured?.component1()?.let {
                return DecodeResult(
                    listOf(
                        Quality(
                            "none",
                            it, mapOf("disabled" to "true")
                        )
                    )
                )
            }
        }
        return DecodeResult()
    }

    override fun canHandle(link: String): Boolean = link.contains("videos.sh")

}
