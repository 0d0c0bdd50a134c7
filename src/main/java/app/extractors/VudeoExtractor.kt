/*
 * Rewrites a page link into its embed form, downloads that page and takes the first quoted URL
 * inside square brackets as a single quality. The embed link is sent as Referer along with a
 * download tag.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import org.jsoup.Jsoup

class VudeoExtractor : LinkDecoder {
    override val name: String? = null
    override suspend fun fetchLink(context: Context, link: String): DecodeResult {

        // Turn a plain page link into its embed form
        val linkPlease = if (!link.contains("embed-"))
            // Only the first dot, word and slash run changes, e.g. "host.io/abc" becomes
            // "host.io/embed-abc".
            Regex("\\.(\\w+)/").replace(link,".\$1/embed-")
        else link

        // The capture allows only word characters, plus, colon, slash and dot, so a URL carrying a
        // query string does not match.
        val resultRegex = """\["([\w+:/.]+)"]""".toRegex()
        val resurl = Jsoup
            .connect(linkPlease)
            .get().html().let {
                // Without a match this is null, and the following !! throws instead of returning
                // an empty result.
                resultRegex.find(it)?.destructured
            }!!.component1()
        return DecodeResult(listOf(Quality("none",
            resurl,
            mapOf("Referer" to linkPlease),"download")))
    }

    override fun canHandle(link: String): Boolean =  link.contains("vudeo.")

}
