/*
 * Turns a Drive link into playable stream links. It pulls the document id from the link and
 * requests the video info for it. It keeps the DRIVE_STREAM and NID cookies from the response
 * headers and parses the form-encoded body. Each entry of the stream map becomes a Quality that
 * carries a Cookie header built from the two cookies. A missing id, error code, cookie or stream
 * map gives an empty unsuccessful result.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import java.net.URLDecoder
import org.jsoup.Jsoup

class DriveExtractor : LinkDecoder {
    override val name: String? get() {
        return null
    }

    override fun canHandle(link: String): Boolean {
        return link.contains("drive.google.com")
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        // The id is the first run of 25 or more word characters or hyphens, so a link without one
        // fails before any request is made.
        val idRegex = Regex("([-\\w]{25,})")
        val docId = idRegex.find(url)?.destructured
            ?.component1()
            ?: return DecodeResult(emptyList(), success = false)

        val request = Jsoup.connect("https://drive.google.com/get_video_info?docid=$docId")
        request.ignoreContentType(true)
        val response = request.execute()
        // Grab driveStream and NID cookie from response headers
        var driveStream: String? = null
        var nid: String? = null
        // Header names are compared case-insensitively, and if a cookie repeats, the last one
        // wins; the value is the text between the first '=' and the first ';', so "NID=abc;
        // path=/" yields "abc".
        for (it in response.multiHeaders()) {
            if (it.key.equals("Set-Cookie", true)) {
                for (value in it.value) {
                    if (value.startsWith("DRIVE_STREAM"))
                        driveStream = value.substringAfter("=").substringBefore(";")
                    if (value.startsWith("NID"))
                        nid = value.substringAfter("=").substringBefore(";")
                }
            }
        }

        val body = response.body()
        val data = mutableMapOf<String, String>()

        // Values stay URL-encoded here, and a repeated key keeps its last value.
        for (i in body.split("&")) {
            val key_val = i.split("=")
            data[key_val[0]] = key_val[1]
        }

        val errorcode: String? = data["errorcode"]

        if (errorcode == "100" || errorcode == "150" || driveStream == null || nid == null) {
            return DecodeResult(emptyList(), success = false)
        }

        val cookie = "DRIVE_STREAM=$driveStream; NID=$nid"
        val name = data["title"]
        val quals = mutableListOf<Quality>()
        // Decode URL-encoded stream map entries into quality links
        val streamMap: String? = data["url_encoded_fmt_stream_map"]
        // The whole map is decoded once so that it can be split on ',', and each field inside an
        // entry is decoded again below.
        val decodedMap = URLDecoder.decode(streamMap ?: return DecodeResult(emptyList(), success = false), "utf-8")

        for (i in decodedMap.split(",")) {
            val map = mutableMapOf<String, String>()
            for (j in i.split("&")) {
                val key_val = j.split("=")
                map[key_val[0]] = URLDecoder.decode(key_val[1], "utf-8")
            }
            // For example, stream url "x" and title "T" give "x&?/T".
            val url = "${map["url"]}&${"?/$name"}"
            // Known itags take fixed labels; any other falls back to the entry's own quality
            // field, then to "480p".
            val quality = when (map["itag"]) {
                "18" -> "360p"
                "22" -> "720p"
                "37" -> "1080p"
                "59" -> "480p"
                else -> map["quality"] ?: "480p"
            }
            quals.add(Quality(quality, url, mapOf("Cookie" to cookie)))
        }

        return if (quals.isNotEmpty()) {
            DecodeResult(quals)
        } else {
            DecodeResult(emptyList(), success = false)
        }
    }
}
