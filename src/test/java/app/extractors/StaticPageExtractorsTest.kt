package app.extractors

import android.app.Application
import android.util.Base64
import app.js.Quality
import java.io.File
import org.jsoup.Jsoup
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Response
import stubs.server.StandInServer

/** Hosts whose page is read as it is served (no rendering, no unpacking). */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class StaticPageExtractorsTest {
    @Before
    fun start() = serve()

    @Test
    fun pagesGiveTheirVideo() {
        // The anchor text's "(720p)" becomes the quality name, and only the cdn link ends up in
        // the result, not the relative /other link.
        page("https://anonfiles.com/Ab12/clip_mp4", "<a href='https://cdn-12.anonfiles.com/Ab12/clip.mp4'>Download (720p)</a><a href='/other'>Other</a>")
        assertEquals(valid(Quality("720p", "https://cdn-12.anonfiles.com/Ab12/clip.mp4")), decode("https://anonfiles.com/Ab12/clip_mp4"))

        // the info clip is left out
        page("https://embedgram.com/e/eg1", "<video><source src='//embedgram.com/v/eg1.mp4' title='1080p'><source src='https://embedgram.com/info.mp4' title='Info'></video>")
        // The protocol-relative src gains https, its title gives the name 1080p, and the result
        // adds the host root as Referer and the value mp4.
        assertEquals(valid(Quality("1080p", "https://embedgram.com/v/eg1.mp4", mapOf("Referer" to "https://embedgram.com"), "mp4")), decode("https://embedgram.com/e/eg1"))

        page("https://krakenfiles.com/view/k1/file.html", "<video><source src='//krakenfiles.com/play/k1.mp4'></video>")
        // This host's stream must carry the host root, with a trailing slash, as Referer, plus the
        // CHROME agent.
        val kraken = mapOf("Referer" to "https://krakenfiles.com/", "User-Agent" to CHROME)
        assertEquals(valid(Quality("default", "https://krakenfiles.com/play/k1.mp4", kraken)), decode("https://krakenfiles.com/view/k1/file.html"))

        page("https://videos.sh/e/v1", "<script>player({file:\"https://s3.videos.sh/hls/v1/master.m3u8\"})</script>")
        // The quality is expected under the name "none" with a disabled=true header entry and no
        // Referer.
        assertEquals(valid(Quality("none", "https://s3.videos.sh/hls/v1/master.m3u8", mapOf("disabled" to "true"))), decode("https://videos.sh/e/v1"))

        // a watch link is read from its embed page
        page("https://vudeo.net/embed-vu1.html", "<script>var sources = [\"https://vudeo.net/v/vu1.mp4\"];</script>")
        // The decoded /vu1.html has no page of its own. The stream is found on embed-vu1.html,
        // which is also the expected Referer, and the result carries the value download.
        assertEquals(valid(Quality("none", "https://vudeo.net/v/vu1.mp4", mapOf("Referer" to "https://vudeo.net/embed-vu1.html"), "download")), decode("https://vudeo.net/vu1.html"))

        page("https://vidnest.io/e/n1", "<script>setup({file:\"https://vidnest.io/hls/n1.m3u8\"})</script>")
        assertEquals(valid(Quality("default", "https://vidnest.io/hls/n1.m3u8")), decode("https://vidnest.io/e/n1"))

        // the link is written as hex pairs split by '|'
        val hex = "https://vidsonic.net/media/s1.mp4".toByteArray().joinToString("") { "%02x".format(it) }.chunked(10).joinToString("|")
        page("https://vidsonic.net/e/s1", "<script>var d = '$hex';</script>")
        // Serving the file matters here: the same pattern pointing at the unserved gone.mp4 is
        // expected to fail in the last test.
        StandInServer.page("https://vidsonic.net/media/s1.mp4", "", "video/mp4")
        assertEquals(valid(Quality("default", "https://vidsonic.net/media/s1.mp4")), decode("https://vidsonic.net/e/s1"))

        // the id and hash lead to rendered download pages, one per mode
        page("https://aparat.cam/a1b2c3", "<a onclick=\"download_video('a1b2c3','n','h-4sh')\">Download</a>")
        page("https://aparat.cam/dl?op=download_orig&id=a1b2c3&mode=n&hash=h-4sh", "<a href='https://aparat.cam/files/a1b2c3_n.mp4'>Direct</a>")
        page("https://aparat.cam/dl?op=download_orig&id=a1b2c3&mode=l&hash=h-4sh", "<a href='https://aparat.cam/files/a1b2c3_l.mp4'>Direct</a>")
        // download_video's id, mode and hash fill the dl query, and the n and l mode pages give
        // Normal quality and Low quality in that order.
        assertEquals(valid(Quality("Normal quality", "https://aparat.cam/files/a1b2c3_n.mp4"), Quality("Low quality", "https://aparat.cam/files/a1b2c3_l.mp4")),
            decode("https://aparat.cam/a1b2c3"))

        // no page: the link carries the address in Base64
        val address = Base64.encodeToString("https://hydravenom.com/files/h1.mp4".toByteArray(), Base64.NO_WRAP)
        // NO_WRAP keeps a line break out of the encoded address placed in the link path.
        assertEquals(valid(Quality("default", "https://hydravenom.com/files/h1.mp4")), decode("https://hydravenom.com/video/$address"))
    }

    @Test
    fun agentHostsAreFetchedWithAnAgentOfTheStandInsList() {
        val agents = listOf("windows", "macos").flatMap {
            Jsoup.parse(File(StandInServer.dir, "www/www.whatismybrowser.com/guides/the-latest-user-agent/$it/index.html"))
                .select("span.code").map { code -> code.text() }
        }
        val sent = mutableListOf<String?>()
        // Each request to a routed host appends its User-Agent, which may be null, to sent, and is
        // answered with body wrapped in an html page.
        fun host(host: String, path: String, body: String) =
            StandInServer.route(host, path) { sent += it.headers["User-Agent"]; Response("<html><body>$body</body></html>") }

        // fetched with a current browser agent, which the stream is played with
        host("goodstream.uno", "/video/embed/gs1", pack("jwplayer('v').setup({sources:[{file:\"https://goodstream.uno/hls/gs1/master.m3u8\"}]})"))
        val good = decode("https://goodstream.uno/video/embed/gs1")!!
        // single() fails unless exactly one quality came back, and getValue fails if the result
        // has no User-Agent header.
        val ua = good.qualities.single().headers.getValue("User-Agent")
        // Origin and Referer name the .one domain, not the .uno host the link and stream are on.
        val headers = mapOf("User-Agent" to ua, "Accept-Language" to "es-MX,es;q=0.9,en-US;q=0.8,en;q=0.7",
            "Origin" to "https://goodstream.one", "Referer" to "https://goodstream.one/")
        assertEquals(valid(Quality("default", "https://goodstream.uno/hls/gs1/master.m3u8", headers)), good)

        // The store-prefetch JSON lists two streams, and each dimension becomes a quality name,
        // kept in list order.
        host("disk.yandex.com", "/i/y1", "<script id='store-prefetch' type='application/json'>{\"resources\":{\"r1\":{\"videoStreams\":{\"videos\":[" +
            "{\"dimension\":\"480p\",\"url\":\"https://disk.yandex.com/hls/480.m3u8\"},{\"dimension\":\"720p\",\"url\":\"https://disk.yandex.com/hls/720.m3u8\"}]}}}}</script>")
        assertEquals(valid(Quality("480p", "https://disk.yandex.com/hls/480.m3u8"), Quality("720p", "https://disk.yandex.com/hls/720.m3u8")), decode("https://disk.yandex.com/i/y1"))

        host("jawcloud.co", "/embed-j1.html", "<a onclick=\"download_video('j1','h','hh-1')\">Download</a>")
        // The dl page is set with page, not host, so only the embed request adds an agent to sent.
        page("https://jawcloud.co/dl?op=download_orig&id=j1&mode=h&hash=hh-1", "<a href='https://jawcloud.co/files/j1.mp4'>Download Link</a>")
        assertEquals(valid(Quality("default", "https://jawcloud.co/files/j1.mp4")), decode("https://jawcloud.co/embed-j1.html"))

        // Three recorded agents mean each routed host was fetched exactly once.
        assertEquals(3, sent.size)
        // The agent list must not be empty, or the all-check would pass with nothing to match; the
        // sent list is the failure message.
        assertTrue(sent.toString(), agents.isNotEmpty() && sent.all { it in agents } && ua in agents)
    }

    @Test
    fun pagesWithoutTheVideoGiveAnInvalidResult() {
        val links = listOf(
            "https://anonfiles.com/x2", "https://embedgram.com/e/x2", "https://videos.sh/e/x2", "https://vudeo.net/embed-x2.html",
            "https://vidnest.io/e/x2", "https://vidsonic.net/e/x2", "https://aparat.cam/x2", "https://jawcloud.co/embed-x2.html",
        )
        for (link in links) {
            page(link, "<p>This video was removed.</p>")
            assertFalse(link, decode(link)!!.success)
        }
        // A store-prefetch block with an empty videos array yields no quality and so no success.
        page("https://disk.yandex.com/i/x2", "<script id='store-prefetch'>{\"resources\":{\"r2\":{\"videoStreams\":{\"videos\":[]}}}}</script>")
        assertFalse(decode("https://disk.yandex.com/i/x2")!!.success)
        // a hex link that isn't there any more
        val hex = "https://vidsonic.net/media/gone.mp4".toByteArray().joinToString("") { "%02x".format(it) }.chunked(10).joinToString("|")
        page("https://vidsonic.net/e/x3", "<script>var d = '$hex';</script>")
        assertFalse(decode("https://vidsonic.net/e/x3")!!.success)
    }
}
