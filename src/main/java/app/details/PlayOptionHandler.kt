/*
 * Handles a choice from the chapter play-option dialog by showing an interstitial through
 * InterstitialAdManager2. The ad manager is handed a TvLaunchHandler that carries the chosen name
 * and position.
 */
package app.details

import app.catalog.Chapter
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import app.startup.InterstitialAdManager2
import androidx.fragment.app.FragmentActivity as HostActivity
import source.picker.PickerListener
import source.picker.ShowStartCallback

/**
 * Play option handler for TV chapters.
 * Passes the selected option to TvLaunchHandler through InterstitialAdManager2.
 */
class PlayOptionHandler(
    private val host: HostContext,
    private val view: AlertDialogBuilder,
    private val item: Chapter,
    private val callback: ShowStartCallback,
    private val listener: PickerListener
) : Function3<AlertDialogBuilder, Int, CharSequence, Unit> {

    override fun invoke(dialog: AlertDialogBuilder, position: Int, name: CharSequence) {
        // host.host is cast to FragmentActivity, so a host of any other type throws
        // ClassCastException here.
        InterstitialAdManager2.show(
            host.host as HostActivity,
            TvLaunchHandler(name, view, item, position, callback, host, listener)
        )
    }
}
