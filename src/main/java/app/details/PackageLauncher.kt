/*
 * Records in default preferences that the given package was chosen, then passes the quality to the
 * installed-app resolution for that package. Finally it opens that package's launcher activity if
 * it has one.
 */
package app.details

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import app.js.Quality
import androidx.preference.PreferenceManager

class PackageLauncher(
        private val packageName: String,
        private val onDone: () -> Unit,
        private val media: Quality,
        private val host: HostContext,
        private val dialog: AlertDialogBuilder,
) : Function1<AlertDialogBuilder, Unit> {
    override fun invoke(p1: AlertDialogBuilder) {
        // The flag is keyed by the package name itself and written asynchronously with apply; the
        // callback's dialog argument is unused.
        PreferenceManager.getDefaultSharedPreferences(dialog.getContext())
            .edit()
            .putBoolean(packageName, true)
            .apply()
        PlaybackLinks.resolveInstalledApp(packageName, onDone, media, host)
        val launchIntent = dialog.getContext().packageManager.getLaunchIntentForPackage(packageName)
        // A null launch intent, as for a package that is not installed or has no launcher entry,
        // means no activity is started.
        if (launchIntent != null)
            dialog.getContext().startActivity(launchIntent)
    }
}
