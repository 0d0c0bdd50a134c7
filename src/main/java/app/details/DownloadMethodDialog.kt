package app.details

import androidx.lifecycle.t_2
import app.dialog.ButtonHolder
import app.dialog.style.AlertDialogBuilder
import app.dialog.style.SizeMode
import app.inappmessaging.HostContext
import app.js.Quality
import dialog2.DialogUtils
import parcel.ParcelWriter
import screens.HostActivity

class DownloadMethodDialog(private val url: String, private val onDone: () -> Unit, private val media: Quality, private val host: HostContext) : Function0<Unit> {
    override fun invoke() {
        val hst = host.host as HostActivity
        val alert = AlertDialogBuilder(hst, ButtonHolder(SizeMode.WRAP_CONTENT))
        // The owner must be a t_2 or this cast throws; the alert follows that owner's lifecycle.
        DialogUtils.observeLifecycle(alert, host.owner as t_2)
        AlertDialogBuilder.withTitle(alert, "Método de descarga")
        val lst = arrayListOf<BottomItem>()
        // Direct download is offered only for mp4 media; 1DM and ADM always appear.
        if (media.type == "mp4") {
            lst.add(BottomItem(2131230920, "Descarga directa"))
        }
        lst.add(BottomItem(2131230926, "1DM"))
        lst.add(BottomItem(2131230900, "ADM"))
        // The handler gets the alert so it can dismiss it after a choice.
        val item = DownloadChoiceHandler(url, onDone, media, host, alert)
        ParcelWriter.setCustomListAdapter(
            alert,
            OptionsAdapter(lst, item)
        )
        alert.show()
    }
}
