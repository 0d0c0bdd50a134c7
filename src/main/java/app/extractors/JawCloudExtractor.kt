package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking

class JawCloudExtractor : LinkDecoder {
    override val name = null

    override fun canHandle(link: String) = link.contains("jawcloud.co")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        val ua = D1.a_2.f()
        val base = link.replace("://", "|").substringBeforeLast("/").replace("|", "://")
        val html =
            C8.d_2.a(link).apply { a(ua) }.d().L()
        val regex = Regex("download_video\\('(\\w+)','([nhl])','([\\w-]+)'\\)")
        // Mode must be n, h or l; a page without this call throws.
        val (id, mode, hash) = regex.find(html)?.destructured ?: throw IllegalStateException()
        val source =
            "$base/dl?op=download_orig&id=$id&mode=$mode&hash=$hash".let {
                C8.d_2.b(
                    runBlocking(Dispatchers.Main) { PageUnpacker.fetchHtmlWithTimeout(context, it) }
                )
                    .P("a:contains(Download Link)").f("href")
            }
        // Success is reported only for a non-blank href.
        return DecodeResult(listOf(Quality("default", source)), source.isNotBlank())
    }
}
