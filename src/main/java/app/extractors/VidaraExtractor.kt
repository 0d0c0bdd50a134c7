/*
 * Resolves a link without loading any page. It posts the link's file code as JSON to the host's
 * stream API and returns the streaming_url field from the response as one default quality.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup

class VidaraExtractor : LinkDecoder {
    override val name: String? = null
    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        // The file code is whatever follows the last slash, so ".../e/abc123" gives "abc123".
        val filecode = link.substringAfterLast("/")

        val body = JSONObject().apply {
            put("device", "web")
            put("filecode", filecode)
        }

        val json = Jsoup.connect("https://vidara.to/api/stream")
            .followRedirects(true).ignoreContentType(true).method(Connection.Method.POST)
            .header("Content-Type", "application/json")
            .requestBody(body.toString())
            .execute().body()
        val ftd = JSONObject(json)
        // getString throws when the key is missing, so such a response ends in an exception, not
        // an empty result.
        val source = ftd.getString("streaming_url")

        val videoList = listOf(Quality("default", source))

        return DecodeResult(videoList)
    }


    override fun canHandle(link: String): Boolean = link.contains("vidara.to")

}
