/*
 * Handles the watch button on the details screen by branching on the activity's sourceType. A
 * value of 0 logs a movie click and then either downloads sources or shows the source chooser. Any
 * other value logs a series click and opens the chapters screen. All state is read from the
 * wrapped DetailsActivity.
 */
package app.details

import com.google.firebase.analytics.FirebaseAnalytics
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import app.inappmessaging.HostContext
import com.syviro.kingred.ui.details.DetailsActivity
import com.syviro.kingred.ui.details.chapters.ChaptersActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Handles the "watch" button click — routes to movie source picker or series chapters.
 */
class DetailsButtonClickListener(
    private val activity: DetailsActivity
) : View.OnClickListener {

    override fun onClick(v: View?) {
        // A null slug is logged as "N/A", but the chapters intent below still receives the raw,
        // possibly null, slug.
        val id   = activity.itemSlug ?: "N/A"
        val name = activity.itemName
        val pkg  = activity.packageName

        if (activity.sourceType == 0) {
            FirebaseAnalytics.getInstance(activity).logEvent("click_pelicula", Bundle().apply {
                putString("id", id); putString("nombre", name); putString("app", pkg)
            })
            // With no sources cached yet, SourcesDownloader runs in the activity's lifecycle scope
            // on the main dispatcher, so it is cancelled if the activity is destroyed; otherwise
            // the cached details go straight to the chooser.
            if (activity.viewModel.details == null) {
                activity.lifecycleScope.launch(Dispatchers.Main) {
                    SourcesDownloader(activity).download()
                }
            } else {
                val activityHost = HostContext(activity)
                PlaybackLinks.showSourceChooser(
                    snackCallback = activity::showSnackbar,
                    model = activity.viewModel.details!!,
                    ownerWrapper = activityHost
                )
            }
        } else {
            FirebaseAnalytics.getInstance(activity).logEvent("click_serie", Bundle().apply {
                putString("id", id); putString("nombre", name); putString("app", pkg)
            })
            val intent = Intent(activity, ChaptersActivity::class.java).apply {
                putExtra("id",    activity.itemSlug)
                putExtra("type",  activity.sourceType)
                putExtra("name",  activity.itemName)
                // Rewrites the size segment of the image URL, e.g.
                // ".../w300_and_h450_bestv2/a.jpg" becomes ".../w600_and_h900_bestv2/a.jpg"; a
                // null image stays null.
                putExtra("image", activity.intent.getStringExtra("image")?.let {
                    Regex("w\\d+_and_h\\d+_\\w+").replace(it, "w600_and_h900_bestv2")
                })
            }
            @Suppress("DEPRECATION")
            activity.startActivityForResult(intent, 6698)
        }
    }
}
