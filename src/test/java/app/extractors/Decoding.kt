package app.extractors

import android.os.Looper
import app.js.DecodeResult
import app.js.Quality
import java.time.Duration
import knf.work.tools.decoder.hackveneno.Decoder
import kotlinx.coroutines.DelicateCoroutinesApi
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

const val HLS = "application/vnd.apple.mpegurl"
const val CHROME = "Mozilla/5.0 (Windows NT 10.0; Win64; x64) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/79.0.3945.130 Safari/537.36"

/** Starts the stand-in server afresh; its own pages answer UserAgentRepository. */
fun serve() {
    StandInServer.start()
    StandInServer.reset()
}

fun page(url: String, body: String) = StandInServer.page(url, "<html><body>$body</body></html>")

/**
 * Decodes [link] with the app's Decoder off the main thread, as the playback code does, running the
 * main looper meanwhile: page rendering and some extractors wait on it.
 */
@OptIn(DelicateCoroutinesApi::class, ExperimentalCoroutinesApi::class)
fun decode(link: String): DecodeResult? {
    val result = GlobalScope.async(Dispatchers.IO) { Decoder.decode(RuntimeEnvironment.getApplication(), link) }
    while (!result.isCompleted) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(25))
        Thread.sleep(10)
    }
    return result.getCompleted()
}

fun valid(vararg qualities: Quality) = DecodeResult(qualities.toList())

/** The script as a packer writes it: words replaced by base-36 indices, eval'd on one line. */
fun pack(script: String): String {
    val word = Regex("\\b\\w+\\b")
    val words = word.findAll(script).map { it.value }.distinct().toList()
    val p = word.replace(script) { words.indexOf(it.value).toString(36) }.replace("\\", "\\\\").replace("'", "\\'")
    return "<script>eval(function(p,a,c,k,e,d){while(c--)d[c.toString(a)]=k[c];return p.replace(/\\b\\w+\\b/g,function(w){return d[w]})}" +
        "('$p',36,${words.size},'${words.joinToString("|")}'.split('|'),0,{}))</script>"
}
