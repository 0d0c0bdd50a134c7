package knf.work.tools.decoder.hackveneno

import android.app.Application
import app.extractors.CHROME
import app.extractors.decode
import app.extractors.page
import app.extractors.pack
import app.extractors.serve
import app.extractors.valid
import app.js.DecodeResult
import app.js.Quality
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class DecoderTest {
    @Before
    fun start() = serve()

    @Test
    fun aNamePrefixPicksItsExtractorWhateverTheHost() {
        // The page holds a packed script that sets a scheme-relative URL; the result is that URL
        // with `https:` added, an empty quality name and the Chrome user agent.
        page("https://player.example/e/p1", pack("MDCore.wurl=\"//player.example/dl/p1.mp4\";"))
        assertEquals(valid(Quality("", "https://player.example/dl/p1.mp4", mapOf("User-Agent" to CHROME))), decode("md::https://player.example/e/p1"))
    }

    @Test
    fun aHostsOwnExtractorComesBeforeTheDirectFileOne() {
        // a .mp4 link of a known host goes to that host's extractor
        page("https://krakenfiles.com/view/k1/clip.mp4", "<video><source src='//krakenfiles.com/play/k1.mp4'></video>")
        // This host's extractor adds a Referer header of the host's root next to the user agent,
        // and names its quality "default".
        val kraken = mapOf("Referer" to "https://krakenfiles.com/", "User-Agent" to CHROME)
        assertEquals(valid(Quality("default", "https://krakenfiles.com/play/k1.mp4", kraken)), decode("https://krakenfiles.com/view/k1/clip.mp4"))
        // any other .mp4 link is checked as a direct file
        StandInServer.page("https://player.example/files/clip.mp4", "", "video/mp4")
        // A served file with type `video/mp4` gives a valid "none" quality.
        assertEquals(valid(Quality("none", "https://player.example/files/clip.mp4")), decode("https://player.example/files/clip.mp4"))
        // A file that was never registered still gives its quality, but the result's second
        // argument is false.
        assertEquals(DecodeResult(listOf(Quality("none", "https://player.example/files/gone.mp4")), false), decode("https://player.example/files/gone.mp4"))
    }

    @Test
    fun aLinkNoExtractorTakesGivesNull() {
        assertNull(decode("https://player.example/watch/p1"))
    }
}
