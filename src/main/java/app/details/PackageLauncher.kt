package app.details

import app.dialog.style.AlertDialogBuilder
import app.inappmessaging.HostContext
import app.js.Quality
import prefs.PreferencesProvider

class PackageLauncher(
        private val packageName: String,
        private val onDone: () -> Unit,
        private val media: Quality,
        private val host: HostContext,
        private val dialog: AlertDialogBuilder,
) : Function1<AlertDialogBuilder, Unit> {
    override fun invoke(p1: AlertDialogBuilder) {
        // Same flag as PlayerLauncher: true stored under the package name.
        PreferencesProvider.getDefaultPreferences(dialog.getContext())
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
