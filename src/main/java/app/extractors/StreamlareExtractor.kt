/*
 * Gets direct mp4 links for a few hosting domains by posting the video id to the same host's
 * stream API and reading back one quality per entry of its result object.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup

class StreamlareExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean {
        return listOf("streamlare.com", "slmaxed.com", "slwatch.co").any { link.contains(it) }
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        val videoLink = "https://${url.substringAfter("//").substringBefore("/")}/api/video/stream/get"
        val conn = Jsoup.connect(videoLink)

        conn.request().apply {
            method(Connection.Method.POST)
            followRedirects(true).ignoreContentType(true)

            header("Content-Type", "application/json;charset=utf-8")

            // The id is sent even when it can't be parsed from the url
            val token = Regex("/[ev]/(\\w+)/?.*").find(url)?.destructured?.component1()
            requestBody("{\"id\":\"${token}\"}")
        }

        val response = conn.execute()

        // A missing result object, label or file throws JSONException; nothing here retries or
        // catches it.
        val res = JSONObject(response.body())
            .getJSONObject("result")

        // Each key of result is one quality entry, and the qualities keep the order of keys().
        val qualities = res.keys().asSequence().map {
            val entry = res.getJSONObject(it)
            val label = entry.getString("label")
            // Strips every backslash from the file value.
            val url = entry.getString("file").replace("\\", "")

            Quality(
                label,
                url,
                mapOf("User-Agent" to "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"),
                "mp4"
            )
        }.toList()

        // The second argument is true only when at least one quality was read.
        return DecodeResult(qualities, qualities.isNotEmpty())
    }
}
