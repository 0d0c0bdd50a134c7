/*
 * Acts as a dialog callback that hands an APK file to the system installer through an ACTION_VIEW
 * intent; a null file does nothing. On failure the file is deleted, the exception is recorded in
 * Crashlytics, and a toast with its message is posted on the main thread.
 */
package app.startup

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.widget.Toast
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.syviro.kingred.MainActivity
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class InstallApkAction(val activity: MainActivity, val apk: File?) : Function1<AlertDialogBuilder, Unit> {

    override fun invoke(dialog: AlertDialogBuilder) {
        apk?.let {
            try {
                val uri: Uri = when {
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> FileProvider.getUriForFile(
                        activity,
                        "com.syviro.kingred.fileprovider",
                        it)
                    else -> Uri.fromFile(it)
                }
                activity.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                        setDataAndType(uri, "application/vnd.android.package-archive")
                        // The read grant lets the installer open the content URI.
                        addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_GRANT_READ_URI_PERMISSION)
                    })
            } catch (e: Exception) {
                e.printStackTrace()
                it.delete()
                FirebaseCrashlytics.getInstance().recordException(e)
                GlobalScope.launch(Dispatchers.Main) {
                    Toast.makeText(
                        activity,
                        "Install update failed: " + e.message,
                        Toast.LENGTH_LONG
                    )
                        .show()
                }
            }
        }
    }
}
