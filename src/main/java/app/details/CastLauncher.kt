/*
 * Opens the selected quality's link as a VIEW intent of type video/mp4, restricted to one fixed
 * package, and then runs the completion callback.
 */
package app.details

import android.content.Intent
import android.net.Uri
import app.js.Quality
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentActivity as HostActivity
import urls.UrlEncoder

class CastLauncher(private val activity: HostActivity, private val onDone: () -> Unit, private val media: Quality) : Function0<Unit> {
    override fun invoke() {
        try {
            val intent = Intent("android.intent.action.VIEW")
            intent.setDataAndType(Uri.parse(UrlEncoder.encode(media.link)), "video/mp4")
            intent.setPackage("com.instantbits.cast.webvideo")
            activity.startActivity(intent)
        } catch (e: Exception) {
            // Any exception from building or starting the intent, such as no activity handling it,
            // is turned into an error toast posted on the main dispatcher rather than rethrown.
            GlobalScope.launch(Dispatchers.Main) { AppLaunchErrorToast(activity).show() }
        }
        // Runs whether or not the launch succeeded.
        onDone()
    }
}
