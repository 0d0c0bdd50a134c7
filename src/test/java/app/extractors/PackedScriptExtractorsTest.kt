/*
 * Checks extractors that read a host's page, unpack its packed script and take the stream link
 * from it. Each page is built by pack, whose words are replaced by base-36 indices inside an eval
 * wrapper, so the extractor must unpack the script before matching. The expected labels differ by
 * host: "720p" from a res field, "default", "HD", or an empty label with the Chrome User-Agent.
 * The second test serves a script with an empty sources list at every link and expects success to
 * be false.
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
import stubs.server.StandInServer

/** Hosts whose player script is packed; the page is fetched over HTTP and unpacked. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PackedScriptExtractorsTest {
    @Before
    fun start() = serve()

    @Test
    fun packedScriptsGiveTheirStreams() {
        // a watch link is read from its embed page
        page("https://gounlimited.to/embed-g1.html", pack("player.src([{\"res\":720,\"src\":\"https://gounlimited.to/v/g1.mp4\"}]);"))
        assertEquals(valid(Quality("720p", "https://gounlimited.to/v/g1.mp4")), decode("https://gounlimited.to/g1"))

        // hls4 comes first but isn't there; hls2 is relative to the page's host
        page("https://filelions.to/v/l1", pack("var links={\"hls2\":\"/stream/l1/master.m3u8\",\"hls4\":\"https://filelions.to/hls4/l1/master.m3u8\"};" +
            "jwplayer('v').setup({sources:[{file:links.hls4||links.hls2,type:\"hls\"}]})"))
        // The relative hls2 path resolves against filelions.to and is served with the HLS type;
        // hls4 is never served.
        StandInServer.page("https://filelions.to/stream/l1/master.m3u8", "#EXTM3U", HLS)
        assertEquals(valid(Quality("default", "https://filelions.to/stream/l1/master.m3u8")), decode("https://filelions.to/v/l1"))

        page("https://mixdrop.co/e/md1", pack("MDCore.wurl=\"//mixdrop.co/dl/md1.mp4\";"))
        // The protocol-relative //mixdrop.co link gains https:, and the quality carries the Chrome
        // User-Agent.
        assertEquals(valid(Quality("", "https://mixdrop.co/dl/md1.mp4", mapOf("User-Agent" to CHROME))), decode("https://mixdrop.co/e/md1"))

        page("https://turbovidhls.com/t/tv1", pack("var urlPlay = 'https://turbovidhls.com/hls/tv1/master.m3u8';"))
        assertEquals(valid(Quality("default", "https://turbovidhls.com/hls/tv1/master.m3u8")), decode("https://turbovidhls.com/t/tv1"))

        // an embed link is read from its plain page
        page("https://upstream.to/u1.html", pack("jwplayer('v').setup({sources:[{file:\"https://s12.upstream.to/hls/u1/master.m3u8\"}]})"))
        assertEquals(valid(Quality("HD", "https://s12.upstream.to/hls/u1/master.m3u8")), decode("https://upstream.to/embed-u1.html"))

        page("https://vtube.to/embed-vt1.html", pack("jwplayer('v').setup({sources:[{file:\"https://spider3.vtube.to/hls/vt1/index.m3u8\"}]})"))
        assertEquals(valid(Quality("default", "https://spider3.vtube.to/hls/vt1/index.m3u8")), decode("https://vtube.to/embed-vt1.html"))

        page("https://zplayer.live/video/z1", pack("jwplayer('v').setup({sources:[{file:\"https://s5.zplayer.live/hls/z1/master.m3u8\"}]})"))
        assertEquals(valid(Quality("default", "https://s5.zplayer.live/hls/z1/master.m3u8")), decode("https://zplayer.live/video/z1"))
    }

    @Test
    fun scriptsWithoutTheStreamGiveAnInvalidResult() {
        // goodstream.uno appears only here; every link gets a page without any source.
        val links = listOf(
            "https://gounlimited.to/embed-g2.html", "https://goodstream.uno/video/embed/gs2", "https://filelions.to/v/l2",
            "https://mixdrop.co/e/md2", "https://turbovidhls.com/t/tv2", "https://upstream.to/u2.html", "https://vtube.to/embed-vt2.html",
            "https://zplayer.live/video/z2",
        )
        for (link in links) {
            // The same script is served at each link, and each result must be non-null with
            // success false.
            page(link, pack("jwplayer('v').setup({sources:[]}); document.title = 'Removed';"))
            assertFalse(link, decode(link)!!.success)
        }
    }
}
