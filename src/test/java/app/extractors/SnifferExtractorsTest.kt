/*
 * Checks hosts whose stream address is found by letting a WebTester activity load the page and
 * catch the request it makes. decodeWithActivity runs Decoder.decode on an IO thread while the
 * test thread drives the main looper. It builds a WebTester from each intent the host activity
 * launched for a result, and hands that tester's result back once it is finishing.
 */
package app.extractors

import android.app.Application
import android.os.Looper
import android.webkit.WebSettings
import androidx.activity.ComponentActivity
import app.js.DecodeResult
import app.js.Quality
import java.time.Duration
import knf.work.tools.decoder.WebTester
import knf.work.tools.decoder.hackveneno.Decoder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import lifecycle.CurrentActivityTracker
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Hosts whose stream is the request a page makes, caught by the WebTester activity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class SnifferExtractorsTest {
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun start() {
        serve()
        // Registered before each test, so every activity built afterwards, the host and each
        // WebTester, passes through CurrentActivityTracker's callbacks.
        app.registerActivityLifecycleCallbacks(CurrentActivityTracker)
    }

    /**
     * Decodes [link] while an activity is open, starting the activity it launches for a result
     * and handing that result back, as Android does.
     */
    @OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
    private fun decodeWithActivity(link: String): DecodeResult? {
        val host = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val result = GlobalScope.async(Dispatchers.IO) { Decoder.decode(app, link) }
        var tester: WebTester? = null
        // Each pass idles 25 ms of the main looper's time so posted work runs, builds a WebTester
        // for any new launch request, and delivers a finishing tester's result code and intent to
        // the host before forgetting it.
        while (!result.isCompleted) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
            shadowOf(host).nextStartedActivityForResult?.let {
                tester = Robolectric.buildActivity(WebTester::class.java, it.intent).setup().get()
            }
            tester?.takeIf { it.isFinishing }?.let {
                shadowOf(host).receiveResult(it.intent, shadowOf(it).resultCode, shadowOf(it).resultIntent)
                tester = null
            }
            // This real sleep gives the IO-dispatched decode time to progress between looper
            // passes.
            Thread.sleep(10)
        }
        // getCompleted is called only after isCompleted holds, so it returns decode's value or
        // rethrows its exception.
        return result.getCompleted()
    }

    @Test
    fun theMatchingRequestIsTheStream() {
        // the page first sends the browser on to the player
        page("https://voe.sx/e/vo1", "<script>window.location.href = 'https://voe.sx/player/vo1';</script>")
        page("https://voe.sx/player/vo1", "<script>var hls = 'https://voe.sx/engine/hls/vo1/master.m3u8?t=1';</script>")
        // The expected headers are the player page reached by the redirect script as Referer, plus
        // the platform's default WebView user agent.
        val headers = mapOf("Referer" to "https://voe.sx/player/vo1", "User-Agent" to WebSettings.getDefaultUserAgent(app))
        assertEquals(valid(Quality("default", "https://voe.sx/engine/hls/vo1/master.m3u8?t=1", headers)), decodeWithActivity("https://voe.sx/e/vo1"))

        page("https://listeamed.net/e/ls1", "<video data-src=\"https://cdn3.guardstorage.net/hls_a1/ls1_x/master.m3u8?s=1\"></video>")
        // The stream address comes from a data-src on another host's CDN, and the expected quality
        // carries no headers.
        assertEquals(valid(Quality("default", "https://cdn3.guardstorage.net/hls_a1/ls1_x/master.m3u8?s=1")), decodeWithActivity("https://listeamed.net/e/ls1"))
    }

    @Test
    fun withoutTheRequestTheTesterTimesOutInvalid() {
        for (link in listOf("https://voe.sx/e/vo2", "https://listeamed.net/e/ls2")) {
            page(link, "<p>This video was removed.</p>")
            // The removed page never makes the stream request, so the tester must time out and
            // decode must give a non-null result with success false.
            assertFalse(link, decodeWithActivity(link)!!.success)
        }
    }
}
