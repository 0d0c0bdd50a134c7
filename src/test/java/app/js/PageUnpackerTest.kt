package app.js

import android.app.Application
import kotlinx.coroutines.runBlocking
import org.jsoup.HttpStatusException
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import stubs.server.Response
import stubs.server.StandInServer

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PageUnpackerTest {
    private val context get() = RuntimeEnvironment.getApplication()

    @Test
    fun packedScriptsAreUnpackedByTheEngine() {
        // p,a,c,k,e,d: words stand as base-36 indices into the word list
        val packed = "<script>eval(function(p,a,c,k,e,d){while(c--)if(k[c])p=p.replace(new RegExp('\\\\b'+c.toString(a)+'\\\\b','g'),k[c]);return p}" +
            "('0.1(\"2\");',36,3,'player|load|clip'.split('|'),0,{}))</script>"
        // Worked through: with base a=36, the indices 0, 1 and 2 in '0.1("2");' map to player,
        // load and clip, which gives the expected call.
        assertEquals("player.load(\"clip\");", PageUnpacker.unpackHtml(context, "<html>$packed</html>"))
        // h,u,n,t,e,r: statements before the call run first
        val hunter = "<script>var shift = 1;eval(function(h,u,n,t,e,r){r='';for(var i=0;i<h.length;i++)r+=String.fromCharCode(h.charCodeAt(i)-t);return r}('qmbz)*',0,'',shift,0,0))</script>"
        // The shift amount t is the variable `shift`, declared earlier in the same script. The
        // assertion holds only if that statement runs before the eval call.
        assertEquals("play()", PageUnpacker.unpackHtml(context, hunter))
        // a page without a packed script is left as it is
        assertEquals("<p>plain</p>", PageUnpacker.unpackHtml(context, "<p>plain</p>"))
    }

    @Test
    fun aFailedAgentLoadIsTriedAgain() {
        StandInServer.start()
        fun field(name: String) = UserAgentRepository::class.java.getDeclaredField(name).apply { isAccessible = true }
        // Reflection resets the singleton's private flag and empties each agent list. Without this
        // the next call could return cached agents instead of loading again.
        field("loaded").set(UserAgentRepository, false)
        (field("userAgents").get(UserAgentRepository) as Map<*, *>).values.forEach { (it as MutableList<*>).clear() }
        StandInServer.route("www.whatismybrowser.com", "/guides/") { Response("", status = 503) }
        // A 503 from the stubbed route must reach the caller as jsoup's HttpStatusException, not
        // as an empty list.
        assertThrows(HttpStatusException::class.java) { runBlocking { UserAgentRepository.getShuffledUserAgents() } }
        StandInServer.reset()
        // Once reset drops the 503 route, the same call succeeds. That is only possible if the
        // failed load left the flag false.
        assertTrue(runBlocking { UserAgentRepository.getShuffledUserAgents() }.isNotEmpty())
    }
}
