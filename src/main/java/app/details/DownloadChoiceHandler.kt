package app.details

import actions.IndexedAction
import app.dialog.style.AlertDialogBuilder
import app.inappmessaging.HostContext
import app.js.Quality
import app.nav.HideItemsPredicate
import compat.ContextUtils
import permission.PermissionRequestTask
import permission.PermissionRequester
import java.lang.ref.WeakReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import screens.HostActivity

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

            // The result is read before the request is launched; 0 is
            // PackageManager.PERMISSION_GRANTED.
            val hasPermission = ContextUtils.checkSelfPermission(act, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == 0
            // A weak reference keeps this activity collectable while the request is pending.
            PermissionRequester.activityRef = WeakReference(act)
            // The enqueuer downloads only when the reported status grants the permission, so the
            // request is launched even when it is already held.
            val handler = DownloadEnqueuer(url, onDone, media, host)
            val permissions = arrayOf(android.Manifest.permission.WRITE_EXTERNAL_STORAGE)
            // The permission request runs on the main thread and reports its result to the enqueuer.
            CoroutineScope(Dispatchers.Main.immediate).launch(
                block = PermissionRequestTask(permissions, handler, null) as suspend CoroutineScope.() -> Unit
            )
            // A non-null action makes invoke dismiss the dialog; null leaves it open while the
            // permission prompt is shown.
            if (hasPermission) {
                IndexedAction(1)
            } else {
                null
            }
        }
        "1DM" -> PlaybackLinks.resolveInstalledApp("idm.internet.download.manager", onDone, media, host)
        "ADM" -> PlaybackLinks.resolveInstalledApp("com.dv.adm", onDone, media, host)
        else -> HideItemsPredicate(2)
    }
}
