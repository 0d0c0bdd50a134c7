/*
 * Keeps a fragment's episode list in step with SourcesViewModel.sourcesFlow: each non-null
 * SeasonMap becomes a new EpisodeAdapter for the season named in the fragment arguments. Tapping
 * an episode loads an interstitial, then either passes a single source to PlaybackStarter through
 * the ad's show call or opens a single-choice dialog of source names. Both paths get a callback
 * that later runs markEpisodeSeen.
 */
package source.picker

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Chapter
import app.catalog.SeasonMap
import app.details.PlayOptionHandler
import app.details.PlaybackStarter
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.dialog.style.DefaultDialogBehavior
import app.inappmessaging.HostContext
import app.startup.InterstitialAdManager2
import dialog2.DialogUtils
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import dialog2.DialogUtils.Companion.observeLifecycle
import androidx.fragment.app.FragmentActivity as HostActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import parcel.SingleChoiceList

/**
 * Suspends as long as the calling coroutine lives, since collecting a StateFlow never completes.
 */
suspend fun observeSources(fragment: SourcesFragment) {

    val viewModel = fragment.viewModel.value as SourcesViewModel
    val stateFlow = viewModel.sourcesFlow
    val showEpisodes = fun SeasonMap?.(): Unit {

        // Null is the value loadSources emits before each download, so the current adapter stays
        // until new data arrives.
        if (this == null) return
        val seasons = this

        val currentBinding = fragment.binding
        val list = currentBinding.b as RecyclerView

        val context = fragment.requireContext()
        val arguments = fragment.requireArguments()
        // A missing "season" argument falls back to "0", and a season not in the map gives an
        // empty list.
        val season = arguments.getString("season", "0")
        val episodes = seasons.seasons[season].orEmpty()

        val itemClick = fun(chapter: Chapter, onStart: () -> Unit): Unit {
            val hostContext = HostContext(fragment)

            val callback = fun(): Unit {
                // The view may be gone by the time this runs; marking is then skipped, because
                // viewLifecycleOwner throws when there is no view.
                val fragmentViewNullable = fragment.view
                if (fragmentViewNullable != null) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                        markEpisodeSeen(chapter, onStart)
                    }
                }
            }

            val showSnackbar = fragment::showSnackbar
            val context = hostContext.host as HostActivity
            InterstitialAdManager2.load(context)

            // Exactly one source skips the dialog; zero or several sources go through it.
            if (chapter.sources.size == 1) {
                val afterShowListener = PlaybackStarter(chapter, hostContext, callback, showSnackbar)
                InterstitialAdManager2.show(context, afterShowListener)
                return
            }

            val currentDialog = AlertDialogBuilder(context, DefaultDialogBehavior)
            currentDialog.observeLifecycle(hostContext.owner as LifecycleOwner)

            currentDialog.title(text = "Selecciona")
            val options = chapter.sources.map { it.name }

            val optionHandler = PlayOptionHandler(hostContext, currentDialog, chapter, callback, showSnackbar)
            currentDialog.listItemsSingleChoice(items = options, selection = optionHandler)

            currentDialog.positiveButton(text = "Seleccionar")
            currentDialog.show()
        }

        val adapter = EpisodeAdapter(context, episodes, itemClick)
        list.adapter = adapter
    }

    stateFlow.collectLatest { it.showEpisodes() }
}
