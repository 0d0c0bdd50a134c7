/*
 * Serves two unrelated callbacks through one target. As a Task continuation it logs a finished
 * Crashlytics report, deletes the report file and returns whether the task succeeded. As an
 * activity result callback it imports favourites from a picked Uri.
 */
package app.firebase

import android.net.Uri
import android.util.Log
import app.crashlytics.CrashlyticsLogger
import app.favs.importFavs
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.syviro.kingred.ui.favs.FavsFragment
import androidx.lifecycle.lifecycleScope
import androidx.activity.result.ActivityResultCallback
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class CrashlyticsReportCallback(
        val target: Any
) : Continuation<Any?, Boolean>, ActivityResultCallback<Uri?> {

    override fun then(task: Task<Any?>): Boolean = when(task.isSuccessful) {
        true -> {
            // A successful task's result must be a CrashlyticsReport, or the cast throws.
            val reportingResult: CrashlyticsReport = task.result as CrashlyticsReport
            CrashlyticsLogger.log("Crashlytics report successfully enqueued to DataTransport: " + reportingResult.reportId())
            val reportFile = reportingResult.reportFile()
            when(reportFile.delete()) {
                true -> CrashlyticsLogger.log("Deleted report file: " + reportFile.path)
                else -> CrashlyticsLogger.logError("Crashlytics could not delete report file: " + reportFile.path, null)
            }
            // True is returned even when the file deletion fails.
            true
        }
        else -> {
            Log.w("FirebaseCrashlytics", "Crashlytics report could not be enqueued to DataTransport", task.exception)
            false
        }
    }

    override fun onActivityResult(uri: Uri?) {
        when(uri) {
            null -> return
        }
        (target as FavsFragment).lifecycleScope.launch(Dispatchers.IO) {
            importFavs(target, uri)
        }
    }
}
