/*
 * Shows one genre's media as a paged grid whose column count follows the card-size setting. Each
 * card-size emission rebuilds a ConcatAdapter around the single shared paging adapter, with a
 * placeholder row before it and a loading footer after it. It then sizes the grid from the screen
 * width and calls bindPagingData. bindPagingData clears the adapter, cancels the previous
 * collection and starts a new Pager built from the fragment arguments. onError is handed to the
 * paging source factory and asks the adapter to retry after a short delay.
 */
package app.genre.list

import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.paging.CombinedLoadStates
import androidx.paging.LoadState
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.common.FragmentLambda
import app.databinding.RecyclerBinding
import app.grid.FunctionSpanSizeLookup
import app.paging.MediaPagingSourceFactory
import app.startup.CardSizePrefs
import com.syviro.kingred.CustomApplication
import com.syviro.kingred.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch

class MediaListFragment : Fragment(R.layout.fragment_media_list) {

    /**
     * lazy builds the adapter on first access and hands back the same instance afterwards, so
     * every rebuilt concat adapter wraps the same paging adapter.
     */
    val pagingAdapterLazy: Lazy<Any?> = lazy(FragmentLambda(this, 1))
    val pagingAdapter: GenreAdapter get() = this.pagingAdapterLazy.value as GenreAdapter

    lateinit var binding: RecyclerBinding
    private var pagingJob: Job? = null
    /**
     * Holds the listener attached for the current concat adapter, so that the next rebuild can
     * detach it.
     */
    private var loadStateListener: ((CombinedLoadStates) -> Unit)? = null

    override fun onViewCreated(view: View, bundle: Bundle?) {
        this.binding = RecyclerBinding.bind(view)
        // Each emitted card size rebuilds the adapters and restarts paging. Observing with the
        // view lifecycle owner stops this when the view is destroyed.
        CardSizePrefs.cardSize.observe(viewLifecycleOwner) {
            (binding.recycler as RecyclerView).apply {
                val adapter = PlaceholderAdapter()
                val loadingAdapter = LoadingAdapter()
                // Children are the placeholder, then the paged items, then the loading footer.
                // View types are not isolated, so the concat adapter reports each child's own
                // type, which the span lookup below compares against.
                val concatAdapter = ConcatAdapter(ConcatAdapter.Config.Builder().setIsolateViewTypes(false).build(), adapter, pagingAdapter, loadingAdapter)
                // The previous concat adapter's listener goes, so only the shown one reacts.
                loadStateListener?.let { pagingAdapter.removeLoadStateListener(it) }
                val listener: (CombinedLoadStates) -> Unit = { loadStates ->
                    val loadState = loadStates.append
                    if (loadState is LoadState.NotLoading && loadState.endOfPaginationReached) {
                        // Once the last page has loaded, the footer is dropped so no spinner is
                        // left under the final row.
                        concatAdapter.removeAdapter(loadingAdapter)
                    } else {
                        // Two children means the footer was removed earlier, so while more pages
                        // may come it is appended again at index 2, after the paged items.
                        if (concatAdapter.adapters.size == 2) {
                            concatAdapter.addAdapter(concatAdapter.adapters.size, loadingAdapter)
                        }
                    }
                }
                pagingAdapter.addLoadStateListener(listener)
                loadStateListener = listener
                val context: Context = this@MediaListFragment.requireContext()
                // With no stored value the card size is 92.
                val cardSize: Int = PreferenceManager.getDefaultSharedPreferences(context)
                    .getInt("card_size", 92)
                if (layoutManager is GridLayoutManager) {
                    val glm = layoutManager as GridLayoutManager
                    val displayMetrics: DisplayMetrics = CustomApplication.getInstance().resources.displayMetrics
                    // Number of columns that fit the screen width for the chosen card size
                    val spans: Int = (displayMetrics.widthPixels / displayMetrics.density / cardSize).toInt()
                    // A card wider than the screen would give 0 columns, so one column is the
                    // minimum.
                    glm.spanCount = spans.coerceAtLeast(1)
                    this.setLayoutManager(glm)
                }
                val layoutManager: RecyclerView.LayoutManager? = this.layoutManager
                val gridLayoutManager: GridLayoutManager? = layoutManager as? GridLayoutManager
                if (gridLayoutManager != null) {
                    // Placeholder rows take the whole row, other items a single span
                    gridLayoutManager.spanSizeLookup = FunctionSpanSizeLookup({ manager: GridLayoutManager, position: Int ->
                        if (concatAdapter.getItemViewType(position) == 2131492968) manager.spanCount else 1
                    }, gridLayoutManager)
                }
                this.setAdapter(concatAdapter)
            }
            // The new concat adapter starts from an empty list and loads from the first page.
            bindPagingData()
        }
    }

    /**
     * Both getters throw if the argument is missing. TabPagerAdapter sets "id" and "mediaType" for
     * every tab.
     */
    private val genreId: String get() = requireArguments().getString("id")!!
    private val mediaType: String get() = requireArguments().getString("mediaType")!!

    fun bindPagingData() {
        lifecycleScope.launch {
            // Clears the items left from the previous pager so they are not shown while the new
            // one loads.
            pagingAdapter.submitData(PagingData.empty())
        }
        // A new binding replaces the previous pager's collection.
        pagingJob?.cancel()
        pagingJob = lifecycleScope.launch {
            val custom: String? = requireArguments().getString("custom")
            val id = genreId
            val type = mediaType
            // Entries without a "custom" argument sort by popularity, and entries with one use
            // "manual".
            val sort: String = if (custom == null) "popular" else "manual"
            // Requests 20 items per page. With placeholders enabled, unloaded positions can be
            // counted before their data arrives.
            val config = PagingConfig(pageSize = 20, enablePlaceholders = true)
            val pager = Pager(
                config,
                pagingSourceFactory = MediaPagingSourceFactory(id, type, custom, sort, ::onError)
            )
            // collectLatest cancels an unfinished submission when the pager emits again, and the
            // flow never completes, so it runs in a child coroutine and the scroll below goes on.
            launch { pager.flow.collectLatest {
                pagingAdapter.submitData(it)
            } }
            val rv = binding.recycler as RecyclerView
            // Resets the list to its first position for the newly bound data.
            rv.scrollToPosition(0)
        }
    }

    /**
     * The retry waits 500 ms and then asks the adapter to retry failed loads. If launching throws,
     * the trace is printed and paging is rebound, but only while the fragment still has a view.
     */
    private fun onError() {
        try {
            lifecycleScope.launch {
                delay(500)
                pagingAdapter.retry()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (view != null) {
                bindPagingData()
            }
        }
    }

}
