package app.details

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import androidx.core.content.FileProvider
import android.widget.TextView
import app.startup.InterstitialAdManager2
import java.io.File
import java.nio.file.Files
import java.time.Duration
import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The stand-in server with no test pages, a fresh Storage folder, and no interstitial loaded. */
fun standIns(): File {
    StandInServer.start()
    StandInServer.reset()
    InterstitialAdManager2.interstitialAd = null
    InterstitialAdManager2.loading = true // no load starts: show() answers false at once
    // FileProvider keeps the roots it read in a static map; each test has its own folders.
    (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    return Files.createTempDirectory("storage").toFile().also { System.setProperty("stub.storage.dir", it.path) }
}

/** Writes an object of the Storage stand-in. */
fun File.put(path: String, text: String) = File(this, path).apply { parentFile!!.mkdirs(); writeText(text) }

/** Runs the main looper until [done] holds (network and IO work run on their own threads meanwhile). */
fun waitFor(what: String, seconds: Long = 10, done: () -> Boolean) {
    val end = System.currentTimeMillis() + seconds * 1000
    while (!done()) {
        if (System.currentTimeMillis() > end) fail("timed out waiting for $what")
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(10)
    }
}

/** Every text shown under [view]. */
fun texts(view: View): List<String> =
    if (view is ViewGroup) (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
    else listOfNotNull((view as? TextView)?.takeIf { it.isShown }?.text?.toString())
