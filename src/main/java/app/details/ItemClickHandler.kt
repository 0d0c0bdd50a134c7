/*
 * Handles a tap on a quality row by taking the quality at the tapped index and passing it, with
 * the title and completion callback, to the link-options flow.
 */
package app.details

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import app.js.DecodeResult
import kotlin.jvm.internal.Ref

class ItemClickHandler(private val host: HostContext, private val title: String, label: String?, private val mediaList: DecodeResult, private val onDone: () -> Unit) : Function3<AlertDialogBuilder, Int, CharSequence, Unit> {
    override fun invoke(p1: AlertDialogBuilder, p2: Int, p3: CharSequence) {
        // The row index is used directly as an index into qualities, so the shown list must keep
        // the same order; an out-of-range index throws.
        val media = mediaList.qualities[p2]
        PlaybackLinks.showLinkOptions(title, onDone, media, host)
    }
}
