/*
 * Maps a chosen option label to the action that plays, casts or downloads the selected quality,
 * then dismisses the dialog and runs that action. Playback uses an external player when the
 * preference is on (default true) and that player is installed, and the in-app video chooser when
 * the preference is off. Casting needs a specific package, and downloading opens the method sheet.
 * When a required app is missing, its store page is opened and null is returned, so the dialog
 * stays open and no action runs.
 */
package app.details

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import app.js.Quality
import com.syviro.kingred.CustomApplication
import androidx.preference.PreferenceManager
import androidx.fragment.app.FragmentActivity as HostActivity

class ChoiceHandler(
    private val label: String,
    private val dialog: AlertDialogBuilder,
    private val url: String,
    private val media: Quality,
    private val onDone: () -> Unit,
    private val host: HostContext,
) : Function1<Boolean, Unit> {
    /**
     * The Boolean argument is ignored; only the label picks the action.
     */
    override fun invoke(p1: Boolean) {
        this.resolve()?.let {
            try {
                // A failed dismiss is printed and swallowed so the resolved action still runs.
                dialog.dismiss()
            } catch ( ex: Exception) {
                ex.printStackTrace()
            }
            it()

        }
    }

    private fun resolve(): (() -> Unit)? = when (label) {
        "Reproducir" -> {
            val activity = dialog.getContext()
            val app = CustomApplication.instance
            // Read through the application-wide context holder rather than the dialog's context.
            val prefs = PreferenceManager.getDefaultSharedPreferences(CustomApplication.AppContextHolder.getContext())


            if (prefs.getBoolean("use_rec_player", true)) {
                if (PlaybackLinks.isPackageInstalled(activity, "com.dgdev.dgplayer")) {
                    ExternalPlayerAction(activity, onDone, media, url)
                } else {
                    PlaybackLinks.openInStore(activity, "com.dgdev.dgplayer")
                    null
                }

            } else {
                VideoChooserAction(activity, onDone, media, url)

            }

        }



        "Envíar a TV / Chromecast / Roku Etc" -> {
            // Requires the host to be an activity; any other host type throws here.
            val act = host.host as HostActivity
            if (PlaybackLinks.isPackageInstalled(act, "com.instantbits.cast.webvideo")) {
                CastLauncher(act, onDone, media)
            } else {
                PlaybackLinks.openInStore(act, "com.instantbits.cast.webvideo")
                null
            }
        }

        "Descargar" -> DownloadMethodDialog(url, onDone, media, host)
        else -> NoOpCallback()
    }
}
