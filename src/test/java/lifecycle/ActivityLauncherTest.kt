/*
 * Launching an activity for a result is tested end to end on a Robolectric ComponentActivity. The
 * launch runs in a coroutine on the main dispatcher, and the test then checks that the started
 * intent carries the page extra. It then feeds a RESULT_OK result back through the shadow activity
 * and reads the finished Deferred. The steps must stay in this order: a result can only be
 * delivered for a start the shadow has recorded, and the Deferred completes only after that
 * delivery.
 */
package lifecycle

import android.app.Activity
import android.content.Intent
import android.os.Looper
import androidx.activity.ComponentActivity
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** Code without an activity launches one for a result through the tracked current activity. */
@RunWith(RobolectricTestRunner::class)
class ActivityLauncherTest {
    @Test
    fun launchesOnTheCurrentActivityAndReturnsItsResult() {
        // setup() takes the activity through create, start and resume, so it is resumed before
        // anything is launched.
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        val request = Intent(Intent.ACTION_VIEW).putExtra("page", "https://voe.example/e/1")
        // UNDISPATCHED runs the block at once on the test thread until it first suspends, so
        // launch is already waiting for its result when the looper is idled.
        val result = GlobalScope.async(Dispatchers.Main, CoroutineStart.UNDISPATCHED) {
            ActivityLauncher.launch(ActivityResultContracts.StartActivityForResult(), request)
        }
        // Idling runs whatever the launch posted to the main thread, so the start request is
        // recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals("https://voe.example/e/1", started.intent.getStringExtra("page"))
        // Passing back the same intent lets the shadow find the request code it recorded for that
        // start and deliver the result to it.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_OK, Intent().putExtra("url", "m3u8"))
        shadowOf(Looper.getMainLooper()).idle()
        // getCompleted throws if the Deferred has not finished, so the second idle above must let
        // the result reach the coroutine.
        val answer = result.getCompleted() as ActivityResult
        assertEquals(Activity.RESULT_OK, answer.resultCode)
        assertEquals("m3u8", answer.data!!.getStringExtra("url"))
    }
}
