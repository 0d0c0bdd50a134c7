/*
 * Checks extractors that get their streams from a host's API. Each test registers routes on
 * StandInServer and compares decode's result with the expected qualities. The api helper answers
 * only POSTs whose body holds the expected text, so a valid result shows the extractor sent it.
 * The drive case serves a form-encoded answer with a URL-encoded stream map and two Set-Cookie
 * headers, whose values the qualities carry as one Cookie header. When the stream is missing, each
 * host must give a result whose success is false.
 */
package app.extractors

import android.app.Application
import app.js.Quality
import java.net.URLEncoder
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.Response
import stubs.server.StandInServer

/** Hosts whose streams come from a JSON or form API. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ApiExtractorsTest {
    @Before
    fun start() = serve()

    /** Answers [json] to a POST whose body holds [expect], and an error object otherwise. */
    private fun api(host: String, path: String, expect: String, json: String) = StandInServer.route(host, path) { r ->
        val ok = r.method == "POST" && expect in String(r.body)
        // Any other method or body gets {"success":false}, which is also the answer a host gives
        // without a stream.
        Response(if (ok) json else "{\"success\":false}", "application/json")
    }

    @Test
    fun apisGiveTheirStreams() {
        // fembed's data list keeps its order in the result: 480p, then 720p.
        api("fembed.com", "/api/source/f1", "", "{\"success\":true,\"data\":[{\"label\":\"480p\",\"file\":\"https://fembed.com/stream/f1_480.mp4\"}," +
            "{\"label\":\"720p\",\"file\":\"https://fembed.com/stream/f1_720.mp4\"}]}")
        assertEquals(valid(Quality("480p", "https://fembed.com/stream/f1_480.mp4"), Quality("720p", "https://fembed.com/stream/f1_720.mp4")), decode("https://fembed.com/v/f1"))

        // The answer escapes slashes as \/, while the expected link has them plain; this host's
        // quality also carries the Chrome User-Agent and the "mp4" type.
        api("streamlare.com", "/api/video/stream/get", "{\"id\":\"sl1\"}", "{\"result\":{\"a\":{\"label\":\"720p\",\"file\":\"https:\\/\\/streamlare.com\\/v\\/sl1.mp4\"}}}")
        assertEquals(valid(Quality("720p", "https://streamlare.com/v/sl1.mp4", mapOf("User-Agent" to CHROME), "mp4")), decode("https://streamlare.com/e/sl1"))

        // vidara's single streaming_url becomes one quality labelled "default".
        api("vidara.to", "/api/stream", "\"filecode\":\"vd1\"", "{\"streaming_url\":\"https://vidara.to/hls/vd1/master.m3u8\"}")
        assertEquals(valid(Quality("default", "https://vidara.to/hls/vd1/master.m3u8")), decode("https://vidara.to/e/vd1"))

        // the stream map is a URL-encoded list; its links take the cookies of the answer
        val id = "1AbCdEfGhIjKlMnOpQrStUvWxYz"
        fun enc(s: String) = URLEncoder.encode(s, "UTF-8")
        // Two comma-separated entries, itag 22 with hd720 and itag 18 with medium, which the
        // expected result labels 720p and 360p.
        val map = "itag=22&url=${enc("https://drive.google.com/videoplayback?id=x22")}&quality=hd720,itag=18&url=${enc("https://drive.google.com/videoplayback?id=x18")}&quality=medium"
        StandInServer.route("drive.google.com", "/get_video_info") { r ->
            val body = if (r.query["docid"] == id) "status=ok&title=Clip&url_encoded_fmt_stream_map=${enc(map)}" else "status=fail&errorcode=150"
            // The two header names differ only in case, so both cookies reach the client, and they
            // join as "DRIVE_STREAM=ds1; NID=n1".
            Response(body, "text/plain", headers = mapOf("Set-Cookie" to "DRIVE_STREAM=ds1; Path=/", "set-cookie" to "NID=n1; Path=/"))
        }
        val cookie = mapOf("Cookie" to "DRIVE_STREAM=ds1; NID=n1")
        // Each link gets "&?/" plus the title appended, e.g. videoplayback?id=x22 becomes
        // videoplayback?id=x22&?/Clip.
        assertEquals(valid(Quality("720p", "https://drive.google.com/videoplayback?id=x22&?/Clip", cookie), Quality("360p", "https://drive.google.com/videoplayback?id=x18&?/Clip", cookie)),
            decode("https://drive.google.com/file/d/$id/view"))
    }

    @Test
    fun apisWithoutTheStreamGiveAnInvalidResult() {
        api("fembed.com", "/api/source/", "", "{\"success\":false}")
        api("streamlare.com", "/api/video/stream/get", "", "{\"result\":{}}")
        api("vidara.to", "/api/stream", "", "{\"error\":\"not found\"}")
        StandInServer.route("drive.google.com", "/get_video_info") { Response("status=fail&errorcode=150", "text/plain") }
        // Each link must decode to a non-null result whose success is false.
        for (link in listOf("https://fembed.com/v/f2", "https://streamlare.com/e/sl2", "https://vidara.to/e/vd2", "https://drive.google.com/file/d/2ZyXwVuTsRqPoNmLkJiHgFeDcBa/view")) {
            assertFalse(link, decode(link)!!.success)
        }
        // an answer without the stream map, whatever its error code, is unsuccessful
        StandInServer.route("drive.google.com", "/get_video_info") {
            Response("status=fail&errorcode=101", "text/plain", headers = mapOf("Set-Cookie" to "DRIVE_STREAM=ds1", "set-cookie" to "NID=n1"))
        }
        // Calls DriveExtractor directly, with both cookies present but no stream map in the
        // answer.
        val drive = runBlocking { DriveExtractor().fetchLink(RuntimeEnvironment.getApplication(), "https://drive.google.com/file/d/3ZyXwVuTsRqPoNmLkJiHgFeDcBa/view") }
        assertFalse(drive.success)
    }
}
