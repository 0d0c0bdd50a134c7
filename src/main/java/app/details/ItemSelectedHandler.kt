package app.details

import app.catalog.MediaSources
import com.afollestad.materialdialogs.MaterialDialog
import app.inappmessaging.HostContext
import com.google.android.material.snackbar.Snackbar
import app.startup.InterstitialAdManager2
import androidx.fragment.app.FragmentActivity

class ItemSelectedHandler(private val host: HostContext, private val dialog: MaterialDialog, private val item: MediaSources, private val callback: (String, Int) -> Snackbar): Function3<MaterialDialog, Int, CharSequence, Unit> {
    override fun invoke(p1: MaterialDialog, p2: Int, p3: CharSequence) {
        // The chosen index p2 and label p3 go to MovieLaunchHandler, which is passed to the ad
        // manager with the host activity.
        InterstitialAdManager2.show(host.host as FragmentActivity, MovieLaunchHandler(p3, dialog, item, p2, host, callback))
    }
}
