/*
 * Shows saved favourites in a paged grid and keeps that grid current. Once the view exists, it
 * attaches the options menu, follows the card size preference, pipes pages from the store into the
 * adapter, and asks the adapter to reload on later change notifications. The import and export
 * launchers are created here, and the menu starts them.
 */
package com.syviro.kingred.ui.favs

import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.filter
import app.firebase.CrashlyticsReportCallback
import com.syviro.kingred.R
import events.ChangeNotifier
import app.favs.ExportCallback
import app.favs.FavsAdapter
import app.favs.FavsGridSetup
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.drop
import kotlinx.coroutines.launch
import app.startup.CardSizePrefs
import store.FavsPagingSourceFactory
import store.FavsStore

class FavsFragment : Fragment(R.layout.fragment_favs) {

    /**
     * Lazy, so requireActivity runs only on first use, once the fragment is attached; called
     * earlier, it would throw.
     */
    val adapter by lazy { FavsAdapter(requireActivity()) }

    /**
     * Activity result launchers must be registered before the fragment is created, so they are set
     * up as fields, not in onViewCreated.
     */
    val mImportLauncher = registerForActivityResult(ActivityResultContracts.OpenDocument(), CrashlyticsReportCallback(this))

    val mExportLauncher = registerForActivityResult(ActivityResultContracts.CreateDocument(), ExportCallback(this))

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to the view lifecycle, so the menu shows only while resumed and is removed when the
        // view is destroyed.
        requireActivity().addMenuProvider(FavsMenuProvider(this), viewLifecycleOwner, Lifecycle.State.RESUMED)

        CardSizePrefs.cardSize.observe(viewLifecycleOwner, FavsGridSetup(view, this))

        viewLifecycleOwner.lifecycleScope.launch {
            val forceSynchronousBinding = FavsStore.source

            Pager(
                PagingConfig(pageSize = FavsStore.PAGE_SIZE, enablePlaceholders = false),
                pagingSourceFactory = FavsPagingSourceFactory(),
            ).flow
                .collectLatest { pagingData ->
                    // Favourites without an image are not shown.
                    adapter.submitData(lifecycle, pagingData.filter { it.image.isNotBlank() })
                }
        }

        viewLifecycleOwner.lifecycleScope.launch {
            // The first emission is skipped so the list is not reloaded right after it is attached.
            ChangeNotifier.changes().drop(1).collectLatest {
                // Refresh makes the factory supply a new paging source, so the list is loaded
                // again from the start.
                adapter.refresh()
            }
        }
    }

}
