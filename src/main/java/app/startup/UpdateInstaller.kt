/*
 * Reads a remote version number and, when it exceeds 58, downloads the release APK into
 * app-specific external storage and shows a non-cancelable dialog whose button hands the file to
 * InstallApkAction; otherwise it deletes stale APKs matched by UpdateApkFilter. Network and file
 * I/O block the calling dispatcher, so install must run off the main thread.
 */
package app.startup

import android.content.pm.ActivityInfo
import app.dialog.style.DefaultDialogBehavior
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syviro.kingred.MainActivity
import com.syviro.kingred.R
import dialog2.DialogUtils.Companion.observeLifecycle
import java.io.File
import java.io.FileOutputStream
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class UpdateInstaller(private val activity: MainActivity) {

    suspend fun install() {
        val currentVersion = try {
            val versionUrl = "https://updates.example/app/version.txt"
            // The file must hold just an integer: "59\n" trims to 59 and triggers an update, while
            // other text throws and returns silently.
            String(URL(versionUrl).readBytes()).trim().toInt()
        } catch (e: Exception) {
            e.printStackTrace()
            return
        }

        try {
            if (currentVersion > 58) {
                // If getExternalFilesDir returns null, createTempFile falls back to the system
                // temp directory.
                val apkFile = File.createTempFile(
                    "update",
                    ".apk",
                    activity.getExternalFilesDir(null)
                )

                URL("https://updates.example/app/app-release.apk").openStream().use { input ->
                    FileOutputStream(apkFile).use { output ->
                        input.copyTo(output)
                        output.flush()
                    }
                }

                withContext(Dispatchers.Main) {
                    activity.requestedOrientation = if (activity.resources.getBoolean(R.bool.isTablet))
                        ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                    else
                        ActivityInfo.SCREEN_ORIENTATION_PORTRAIT

                    AlertDialogBuilder(activity, DefaultDialogBehavior).apply {
                        observeLifecycle(activity)
                        title(text = "Nueva versión")
                        message(text = "Se ha encontrado una actualización, la aplicación debe ser actualizada para continuar")
                        // With outside touches and back press disabled, the install button is the
                        // only way to leave the dialog.
                        cancelOnTouchOutside(false)
                        cancelable(false)
                        positiveButton(text = "Instalar", click = InstallApkAction(activity, apkFile))
                    }.show()
                }
            } else {
                activity.getExternalFilesDir(null)?.listFiles(UpdateApkFilter())?.forEach { it.delete() }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            FirebaseCrashlytics.getInstance().recordException(e)
            withContext(Dispatchers.Main) { UpdateErrorToast(activity, e).show() }
        }
    }
}
