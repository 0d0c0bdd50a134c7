/*
 * Handles several mirror hosts. It rewrites the link to the host's source API, POSTs to it, and
 * turns each object in the JSON data array into a Quality of its label and file. Network and JSON
 * errors are not caught here, so they reach the caller.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.jsonObjects
import org.json.JSONObject
import org.jsoup.Connection
import org.jsoup.Jsoup

class FembedExtractor : LinkDecoder {
    override val name: String? = null

    override fun canHandle(link: String): Boolean {
        // The match is a plain substring test anywhere in the link.
        val hosts = listOf(
            "fembed.com", "pelispng.online", "feurl.com",
            "embedsito.com", "diasfem.com", "vanfem.com",
        )
        return hosts.any { link.contains(it) }
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        val request = Jsoup.connect(url.replace("/v/", "/api/source/"))
        request.request().also {
            it.ignoreContentType(true)
            it.method(Connection.Method.POST)
        }
        val body = request.execute().body()
        val json = JSONObject(body)

        // getBoolean throws if "success" is absent, so only an explicit false returns the failure
        // result.
        if (!json.getBoolean("success")) {
            return DecodeResult(emptyList(), success = false)
        }

        val items = json.getJSONArray("data")
        val quals = mutableListOf<Quality>()

        for (file in items.jsonObjects()) {
            val general = file.getString("label")
            val link = file.getString("file")
            quals.add(Quality(general, link))
        }

        return DecodeResult(quals)
    }
}
