/*
 * Handles a row tap in a source list by showing an interstitial through InterstitialAdManager2.
 * The interstitial is given a MovieLaunchHandler that carries the tapped text and index, the
 * source item, the host and the snackbar callback.
 */
package app.details

import app.catalog.MediaSources
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import com.google.android.material.snackbar.Snackbar
import app.startup.InterstitialAdManager2
import androidx.fragment.app.FragmentActivity as HostActivity

class ItemSelectedHandler(private val host: HostContext, private val dialog: AlertDialogBuilder, private val item: MediaSources, private val callback: (String, Int) -> Snackbar): Function3<AlertDialogBuilder, Int, CharSequence, Unit> {
    override fun invoke(p1: AlertDialogBuilder, p2: Int, p3: CharSequence) {
        // The host must be an activity. The dialog passed to the constructor is handed on, not the
        // one given to this callback.
        InterstitialAdManager2.show(host.host as HostActivity, MovieLaunchHandler(p3, dialog, item, p2, host, callback))
    }
}
