/*
 * Handles the end of a Uri task: a failed task in mode 1 retries through loadDownloadUrl(2), and
 * any other outcome refreshes the activity's options menu.
 */
package app.details

import android.net.Uri
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.syviro.kingred.ui.details.DetailsActivity

class OptionsMenuRefresher(private val mode: Int, private val activity: DetailsActivity) : OnCompleteListener<Uri> {

    override fun onComplete(task: Task<Uri>) {
        if (!task.isSuccessful && mode == 1) {
            activity.loadDownloadUrl(2)
        } else {
            activity.invalidateOptionsMenu()
        }
    }

}
