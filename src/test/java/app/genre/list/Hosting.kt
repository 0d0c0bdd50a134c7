package app.genre.list

import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

fun activity(): AppCompatActivity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

/** Shows [fragment] as the activity's content, the way the nav host shows a destination. */
fun AppCompatActivity.show(fragment: Fragment): AppCompatActivity = apply {
    supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
}

/** Runs the main looper until [done] holds (pages come from the stand-in server on other threads). */
fun waitFor(what: String, done: () -> Boolean) {
    val end = System.currentTimeMillis() + 15_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50))
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(20)
    }
}
