/*
 * Turns a page link into a direct download address in two requests: the id, mode and hash of the
 * page's download_video call build a download URL, and the href of that page's "Download Link"
 * anchor is returned.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.UserAgentRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class JawCloudExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.contains("jawcloud.co")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val ua = UserAgentRepository.getShuffledUserAgents().first()
        val base = link.replace("://", "|").substringBeforeLast("/").replace("|", "://")
        val html =
            Jsoup.connect(link).apply { userAgent(ua) }.get().html()
        val regex = Regex("download_video\\('(\\w+)','([nhl])','([\\w-]+)'\\)")
        // A page without the call throws IllegalStateException instead of returning an empty
        // result.
        val (id, mode, hash) = regex.find(html)?.destructured ?: throw IllegalStateException()
        val source =
            "$base/dl?op=download_orig&id=$id&mode=$mode&hash=$hash".let {
                Jsoup.parse(
                    runBlocking(Dispatchers.Main) { PageUnpacker.fetchHtmlWithTimeout(context, it) }
                )
                    .select("a:contains(Download Link)").attr("href")
            }
        // A missing anchor gives an empty href, reported through the false second flag.
        return DecodeResult(listOf(Quality("default", source)), source.isNotBlank())
    }
}
