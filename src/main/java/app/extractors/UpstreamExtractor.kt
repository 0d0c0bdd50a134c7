/*
 * Turns an embed link for this host into direct stream URLs. It fetches the page, unpacks its
 * script, and scans the unpacked text for file entries on numbered upstream servers. Each match
 * becomes one Quality. The result is marked successful only when at least one was found.
 */
package app.extractors

import android.content.Context
import android.util.Log
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import org.json.JSONObject

class UpstreamExtractor: LinkDecoder {
    override val name: String? = null
    override suspend fun fetchLink(context:Context,link: String): DecodeResult {
        val linkFixed = link.replace("embed-","")
        val html = PageUnpacker.fetchAndUnpack(context,linkFixed)
        Log.e("Result",html.toString())
        val videoList = mutableListOf<Quality>()
        Regex("""(file:"https?:\/\/s\d+\.upstream[\w:\/.,&=?-]+")""").findAll(html).forEach {
            // Each match is a bare "file:..." pair, wrapped into an object to parse it
            val jo = JSONObject("""{${it.destructured.component1()}}""")
            val url = jo.getString("file")
            // The parsed object only ever holds the captured file pair, so the label key is absent
            // and every quality gets HD.
            val quality = jo.optString("label", "HD") ?: "HD"
            videoList.add(Quality(quality,url))
        }
        return DecodeResult(videoList, videoList.isNotEmpty())
    }

    override fun canHandle(link: String): Boolean = link.contains("upstream.to")

}
