/*
 * Builds and shows a bottom-sheet list of download methods for one quality. Each row is wired to a
 * DownloadChoiceHandler that holds this same sheet, so the handler can dismiss it once a choice
 * resolves.
 */
package app.details

import androidx.lifecycle.LifecycleOwner
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.customListAdapter
import app.inappmessaging.HostContext
import app.js.Quality
import dialog2.DialogUtils
import parcel.ParcelWriter
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import androidx.fragment.app.FragmentActivity as HostActivity

class DownloadMethodDialog(private val url: String, private val onDone: () -> Unit, private val media: Quality, private val host: HostContext) : Function0<Unit> {
    override fun invoke() {
        // Requires the host to be an activity; other host types throw here.
        val hst = host.host as HostActivity
        val alert = MaterialDialog(hst, BottomSheet(LayoutMode.WRAP_CONTENT))
        // The owner must be a LifecycleOwner or this cast throws; the alert follows that owner's lifecycle.
        alert.lifecycleOwner(host.owner as LifecycleOwner)
        alert.title(text = "Método de descarga")
        val lst = arrayListOf<BottomItem>()
        // Direct download is offered only when the quality's type is exactly mp4. The two manager
        // rows are always added, so the sheet has two or three rows.
        if (media.type == "mp4") {
            // Each label must match a string DownloadChoiceHandler compares against, otherwise
            // tapping the row resolves to its no-op branch.
            lst.add(BottomItem(2131230920, "Descarga directa"))
        }
        lst.add(BottomItem(2131230926, "1DM"))
        lst.add(BottomItem(2131230900, "ADM"))
        // Built after the sheet exists so it can hold it for dismissal, and before the adapter
        // that forwards row taps to it.
        val item = DownloadChoiceHandler(url, onDone, media, host, alert)
        alert.customListAdapter(
            OptionsAdapter(lst, item)
        )
        alert.show()
    }
}
