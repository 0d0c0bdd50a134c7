/*
 * Checks that decoding a link for each host whose page is rendered gives a valid result with the
 * expected stream address, quality name and headers, and an invalid one when the page has no
 * video. Each case sets a page body for a link and then compares decode's result with valid(...)
 * of the expected qualities. Some cases also add a server route that answers with a redirect or an
 * error, so the expected address or headers show how decode followed it. serve() runs before each
 * test, ahead of any page or route the test sets.
 */
package app.extractors

import android.app.Application
import app.js.Quality
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.Response
import stubs.server.StandInServer

/** Hosts whose page is rendered (the WebView stand-in), some of them then unpacked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RenderedPageExtractorsTest {
    @Before
    fun start() = serve()

    @Test
    fun renderedPagesGiveTheirVideo() {
        // A single source tag gives one quality named "default", and this host's result carries no
        // headers.
        page("https://cyberfile.me/c1", "<video><source src='https://cyberfile.me/files/c1.mp4'></video>")
        assertEquals(valid(Quality("default", "https://cyberfile.me/files/c1.mp4")), decode("https://cyberfile.me/c1"))

        page("https://dood.pm/e/d1", "<video src='https://dood.pm/files/d1.mp4'></video>")
        // This host's stream must carry the host root, with a trailing slash, as Referer, and an
        // open-ended Range from byte 0.
        val dood = mapOf("Referer" to "https://dood.pm/", "Range" to "bytes=0-")
        assertEquals(valid(Quality("default", "https://dood.pm/files/d1.mp4", dood)), decode("https://dood.pm/e/d1"))

        page("https://evoload.io/e/ev1", "<video src='https://evoload.io/files/ev1.mp4'></video>")
        assertEquals(valid(Quality("default", "https://evoload.io/files/ev1.mp4")), decode("https://evoload.io/e/ev1"))

        // a /v/ page is read from its /e/ embed
        page("https://firestream.to/e/fs1", "<video src='https://firestream.to/files/fs1.mp4'></video>")
        // Only the /e/ page is set, yet the /v/ link is decoded, so a passing check shows the /v/
        // form was read from its /e/ page.
        assertEquals(valid(Quality("default", "https://firestream.to/files/fs1.mp4")), decode("https://firestream.to/v/fs1"))

        // the video's address redirects; the redirect target is the stream
        page("https://hexupload.net/hx1", "<video src='https://hexupload.net/download/hx1.mp4'></video>")
        // Every /download/ request is answered with a 302 whose Location echoes the request's
        // Referer after ?r=. The expected address therefore shows that the redirect was followed
        // with the page link itself as Referer.
        StandInServer.route("hexupload.net", "/download/") { r ->
            Response("", status = 302, headers = mapOf("Location" to "https://hexupload.net/cdn/hx1.mp4?r=" + r.headers["Referer"]))
        }
        assertEquals(valid(Quality("default", "https://hexupload.net/cdn/hx1.mp4?r=https://hexupload.net/hx1")), decode("https://hexupload.net/hx1"))

        page("https://embed.mystream.to/ms1", "<video><source src='https://embed.mystream.to/a.mp4'><source src='https://embed.mystream.to/b.mp4'></video>")
        // Two source tags give two qualities, named by position as opt0 and opt1 and kept in page
        // order, instead of one default.
        assertEquals(valid(Quality("opt0", "https://embed.mystream.to/a.mp4"), Quality("opt1", "https://embed.mystream.to/b.mp4")), decode("https://embed.mystream.to/ms1"))

        page("https://udrop.com/ud1", "<video src='https://udrop.com/files/ud1.mp4'></video>")
        assertEquals(valid(Quality("default", "https://udrop.com/files/ud1.mp4")), decode("https://udrop.com/ud1"))

        page("https://userscloud.com/uc1", "<video><source src='https://userscloud.com/files/uc1.mp4'></video>")
        assertEquals(valid(Quality("default", "https://userscloud.com/files/uc1.mp4")), decode("https://userscloud.com/uc1"))

        page("https://yourupload.com/watch/yu1", "<script>player.setup({file: 'https://yourupload.com/vidcache/yu1.mp4'})</script>")
        // The redirect leads to the stream only when the Referer is the /embed/ form of the watch
        // link; any other Referer is sent to /. The expected cdn address therefore proves the
        // header used the embed link.
        StandInServer.route("yourupload.com", "/vidcache/") { r ->
            val ok = r.headers["Referer"] == "https://yourupload.com/embed/yu1"
            Response("", status = 302, headers = mapOf("Location" to if (ok) "https://yourupload.com/cdn/yu1.mp4?t=9" else "/"))
        }
        val yourUpload = mapOf("Range" to "bytes=0-", "Referer" to "https://yourupload.com/embed/yu1")
        // The expected address drops the ?t=9 query that the redirect's Location carries, and the
        // quality is named "none" with Range and the embed Referer.
        assertEquals(valid(Quality("none", "https://yourupload.com/cdn/yu1.mp4", yourUpload)), decode("https://yourupload.com/watch/yu1"))

        page("https://zippyshare.com/v/zs1/file.html", "<a id='dlbutton' href='/d/zs1/clip.mp4'>Download</a>")
        // The download anchor's relative href is resolved against the page's host.
        assertEquals(valid(Quality("default", "https://zippyshare.com/d/zs1/clip.mp4")), decode("https://zippyshare.com/v/zs1/file.html"))
    }

    @Test
    fun renderedAndUnpackedPagesGiveTheirVideo() {
        // the link redirects; the Referer is the final page's host
        StandInServer.route("dropload.io", "/dl1") { Response("", status = 302, headers = mapOf("Location" to "https://dropload.io/e/dl1")) }
        // pack wraps the player script, so the file address can only be read after the page is
        // unpacked.
        page("https://dropload.io/e/dl1", pack("jwplayer('v').setup({sources:[{file:\"https://dropload.io/hls/dl1/master.m3u8\"}]})"))
        assertEquals(valid(Quality("default", "https://dropload.io/hls/dl1/master.m3u8", mapOf("Referer" to "https://dropload.io"))), decode("https://dropload.io/dl1"))

        // hls4 comes first; a relative link is on the page's host
        page("https://streamwish.to/e/sw1", pack("var links={\"hls2\":\"https://streamwish.to/hls2/sw1/master.m3u8\",\"hls4\":\"/hls4/sw1/master.m3u8\"};" +
            "jwplayer('v').setup({sources:[{file:links.hls4||links.hls2,type:\"hls\"}]})"))
        // Both playlists are served, so the expected hls4 address shows that links.hls4 wins over
        // the absolute hls2 and is resolved on the page host.
        StandInServer.page("https://streamwish.to/hls4/sw1/master.m3u8", "#EXTM3U", HLS)
        StandInServer.page("https://streamwish.to/hls2/sw1/master.m3u8", "#EXTM3U", HLS)
        assertEquals(valid(Quality("default", "https://streamwish.to/hls4/sw1/master.m3u8")), decode("https://streamwish.to/e/sw1"))

        // a stream that answers 403 is played with the page's host as Referer
        page("https://supervideo.cc/e/sv1", pack("jwplayer('v').setup({sources:[{file:\"https://supervideo.cc/hls/sv1/master.m3u8\"}]})"))
        // Every /hls/ request is refused with 403, so the page's origin as Referer, with no
        // trailing slash, must appear in the result.
        StandInServer.route("supervideo.cc", "/hls/") { Response("", HLS, 403) }
        assertEquals(valid(Quality("default", "https://supervideo.cc/hls/sv1/master.m3u8", mapOf("Referer" to "https://supervideo.cc"))), decode("https://supervideo.cc/e/sv1"))
    }

    @Test
    fun pagesWithoutTheVideoGiveAnInvalidResult() {
        // Every host from both tests above, with a second id, gets a page without a video. decode
        // must still return a non-null result whose success is false.
        val links = listOf(
            "https://cyberfile.me/c2", "https://dood.pm/e/d2", "https://evoload.io/e/ev2", "https://firestream.to/e/fs2",
            "https://hexupload.net/hx2", "https://embed.mystream.to/ms2", "https://udrop.com/ud2", "https://userscloud.com/uc2",
            "https://yourupload.com/watch/yu2", "https://zippyshare.com/v/zs2/file.html", "https://dropload.io/e/dl2",
            "https://streamwish.to/e/sw2", "https://supervideo.cc/e/sv2",
        )
        for (link in links) {
            page(link, "<p>This video was removed.</p>")
            // The link is the assertion message, naming the host that failed.
            assertFalse(link, decode(link)!!.success)
        }
    }
}
