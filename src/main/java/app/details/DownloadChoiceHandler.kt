/*
 * Handles a pick in the download-method sheet by resolving the chosen label to an action,
 * dismissing the sheet and running it when one is returned. For direct download it always starts a
 * storage-permission request with the enqueuer as the completion, so the actual download is queued
 * only when the result arrives. The two manager options delegate to the installed-app lookup with
 * their package names.
 */
package app.details

import androidx.core.content.ContextCompat as ContextUtils
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import app.js.Quality
import app.nav.HideItemsPredicate
import com.araujo.jordan.excuseme.ExcuseMe
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import androidx.fragment.app.FragmentActivity as HostActivity

class DownloadChoiceHandler(
        private val url: String,
        private val onDone: () -> Unit,
        private val media: Quality,
        private val host: HostContext,
        private val dialog: AlertDialogBuilder,
) : Function1<String, Unit> {
    override fun invoke(p1: String) {
        this.resolve(p1)?.let {
            try {
                dialog.dismiss()
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
            it()
        }
    }

    private fun resolve(selection: String): (() -> Unit)? = when (selection) {
        "Descarga directa" -> {
            val act = host.host as HostActivity

            // A result of 0 means granted. It is read before the request starts, so it reflects
            // the state at the moment the option was tapped.
            val hasPermission = ContextUtils.checkSelfPermission(act, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0
            val handler = DownloadEnqueuer(url, onDone, media, host)
            val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The permission request runs on the main thread and reports its result to the enqueuer.
            ExcuseMe.couldYouGive(act).permissionFor(*permissions, completion = handler)
            // Already granted returns a no-op, so the sheet is dismissed now while the enqueuer
            // queues the download. Not granted returns null, so the sheet stays open while the
            // prompt is shown.
            if (hasPermission) {
                NoOpAction()
            } else {
                null
            }
        }
        "1DM" -> PlaybackLinks.resolveInstalledApp("idm.internet.download.manager", onDone, media, host)
        "ADM" -> PlaybackLinks.resolveInstalledApp("com.dv.adm", onDone, media, host)
        else -> NoOpAction()
    }
}
