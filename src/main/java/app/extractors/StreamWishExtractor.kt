/*
 * Turns a link from any of several hosting domains into one playable HLS link. fetchLink downloads
 * and unpacks the embed page, reads an ordered list of hls keys from it, and builds a key-to-link
 * map from the quoted hls entries. It then probes each link in that order and returns the first
 * that answers 200 as a single "default" quality.
 */
package app.extractors

import android.content.Context
import android.util.Log
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.containsAny
import org.jsoup.HttpStatusException
import org.jsoup.Jsoup
import kotlinx.coroutines.delay

class StreamWishExtractor : LinkDecoder {

    override val name = "wish"

    override fun canHandle(link: String): Boolean {
        return link.containsAny(
            "streamwish.to",
            "streamwish.com",
            "sfastwish.com",
            "embedwish.com",
            "supervideo.tv",
            "oneupload.to",
            "wishembed.pro",
            "obeywish.com"
        )
    }

    /**
     * Group 1 is a key such as hls2 and group 2 is its quoted value, which must contain m3u8
     * somewhere.
     */
    private val hlsRegex = Regex("(hls\\d)\":\"([^\"]*m3u8[^\"]*)\"")

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        // Up to 11 attempts, 500 ms apart. Only HttpStatusException and a run where no candidate
        // answers 200 lead to another attempt; a page without a priority list or hls links returns
        // at once.
        repeat(11) {
            try {
                val host = "${url.split("//")[0]}//${url.split("//")[1].split("/").first()}"
                val page = PageUnpacker.unpackWithDefaultAgent(context, url)

                // For a page holding "file:links.hls4||links.hls2," group 1 is
                // "links.hls4||links.hls2", which the next line turns into ["hls4", "hls2"].
                val prios = Regex("file:((?:links.hls\\d\\|?\\|?)*),").find(page) ?: return DecodeResult()
                val priorities = prios.groupValues[1].split("||").map { it.replace("links.", "") }

                val linkPairs = hlsRegex.findAll(page).toList()
                if (linkPairs.isEmpty()) return DecodeResult()

                // Relative links get the page host in front; a key that appears twice keeps its
                // last link.
                val hls = linkPairs.associate {
                    var link = it.groupValues[2]
                    if (link.startsWith("/")) link = host + link

                    it.groupValues[1] to link
                }

                // Keys from the priority list with no matching link are skipped.
                priorities.forEach {
                    val link = hls[it]

                    if (link.isNullOrBlank())
                        return@forEach

                    val connection = Jsoup.connect(link)
                    connection.followRedirects(true)
                    // With HTTP errors ignored, a failing link yields a non-200 status and the
                    // loop moves to the next key instead of throwing.
                    connection.ignoreHttpErrors(true).ignoreContentType(true)

                    val status = connection.execute().statusCode()

                    if (status == 200)
                        return DecodeResult(listOf(Quality("default", link)))
                }
            } catch (e: HttpStatusException) {
                e.printStackTrace()
                Log.e("SW", "Error code: ${e.statusCode}")

                delay(500L)
            }
        }

        return DecodeResult()
    }
}
