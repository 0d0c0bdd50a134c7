/*
 * Reads an aparat.cam page for a download_video call and uses its id and hash to load two download
 * pages, one for mode n and one for mode l. The .mp4 anchor on each page becomes a Quality, normal
 * first and low second; without the call the result is empty.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.jsoup.Jsoup

class AparatExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean = link.contains("aparat.cam")

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        // Captures id and hash from text like download_video('ab12','n','x-9'); the middle
        // argument must be n or l and is not captured.
        val regex = """download_video\('([\w]+)','[ln]','([\w-]+)'\)""".toRegex()
        val text = Jsoup.connect(link).execute().body()
        val match = regex.find(text)
        if (match != null) {
            return match.destructured.let { (id, hash) ->
                val qualities = mutableListOf<Quality>()
                // runBlocking on Dispatchers.Main holds this coroutine until the page fetch has
                // run on the main thread. Jsoup's attr then yields an empty string when no anchor
                // matches.
                val linkn = Jsoup.parse(runBlocking(Dispatchers.Main) {
                    PageUnpacker.fetchHtmlWithTimeout(context, "https://aparat.cam/dl?op=download_orig&id=$id&mode=n&hash=$hash")
                }).select("a[href~=.mp4]").attr("href")
                qualities.add(Quality("Normal quality",linkn))
                 val linkl = Jsoup.parse(runBlocking(Dispatchers.Main) {
                    PageUnpacker.fetchHtmlWithTimeout(context, "https://aparat.cam/dl?op=download_orig&id=$id&mode=l&hash=$hash")
                }).select("a[href~=.mp4]").attr("href")
                qualities.add(Quality("Low quality",linkl))
                DecodeResult(qualities)
            }
        } else {
            return DecodeResult()
        }
    }
}
