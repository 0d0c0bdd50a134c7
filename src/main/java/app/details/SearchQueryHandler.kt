/*
 * Takes the picked string and shows an interstitial via InterstitialAdManager2. The ad manager is
 * handed a ChoiceHandler built from that string, the query, the Quality source, the onDone
 * callback and the dialog.
 */
package app.details

import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import app.js.Quality
import app.startup.InterstitialAdManager2
import androidx.fragment.app.FragmentActivity as HostActivity

/**
 * Search query selected handler.
 * Passes the selected option to ChoiceHandler through InterstitialAdManager2.
 */
class SearchQueryHandler(
    private val query: String,
    private val onDone: () -> Unit,
    private val source: Quality,
    private val host: HostContext,
    private val view: AlertDialogBuilder
) : Function1<String, Unit> {

    override fun invoke(it: String) {
        // host.host must be a FragmentActivity or this cast throws.
        InterstitialAdManager2.show(
            host.host as HostActivity,
            ChoiceHandler(it, view, query, source, onDone, host)
        )
    }
}
