package app.details

import com.afollestad.materialdialogs.MaterialDialog
import app.inappmessaging.HostContext
import app.js.Quality
import androidx.preference.PreferenceManager

class PackageLauncher(
        private val packageName: String,
        private val onDone: () -> Unit,
        private val media: Quality,
        private val host: HostContext,
        private val dialog: MaterialDialog,
) : Function1<MaterialDialog, Unit> {
    override fun invoke(p1: MaterialDialog) {
        // Same flag as PlayerLauncher: true stored under the package name.
        PreferenceManager.getDefaultSharedPreferences(dialog.getContext())
            .edit()
            .putBoolean(packageName, true)
            .apply()
        PlaybackLinks.resolveInstalledApp(packageName, onDone, media, host)
        val launchIntent = dialog.getContext().packageManager.getLaunchIntentForPackage(packageName)
        // getLaunchIntentForPackage returns null when the package has no launcher entry, and then
        // nothing starts.
        if (launchIntent != null)
            dialog.getContext().startActivity(launchIntent)
    }
}
