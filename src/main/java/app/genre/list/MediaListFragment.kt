package app.genre.list

import F0.D_2
import F0.K_2
import F0.N_2
import F0.l0_2
import F0.m0_2
import F0.o0_2
import F0.p0_2
import android.content.Context
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.g_2
import app.common.FragmentLambda
import app.databinding.RecyclerBinding
import app.grid.FunctionSpanSizeLookup
import app.paging.MediaPagingSourceFactory
import app.startup.CardSizePrefs
import com.syviro.kingred.CustomApplication
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.launch
import q0.i_2

class MediaListFragment : i_2(2131492928) {

    val pagingAdapterLazy: Lazy<Any?> = lazy(FragmentLambda(this, 1))
    val pagingAdapter: GenreAdapter get() = this.pagingAdapterLazy.value as GenreAdapter

    lateinit var binding: RecyclerBinding

    override fun U(bundle: Bundle?, view: View) {
        this.binding = RecyclerBinding.bind(view)
        // Runs on every card-size change: a new concat adapter is built around the same lazily
        // created paging adapter, and paging is started again.
        CardSizePrefs.cardSize.observe(y()) {
            (binding.recycler as RecyclerView).apply {
                val adapter = PlaceholderAdapter()
                val another = PlaceholderAdapter2()
                val concatAdapter = g_2(g_2.a_2(false), adapter, pagingAdapter, another)
                pagingAdapter.w { loadStates ->
                    val loadState = loadStates.c
                    if (loadState is D_2.c_2 && loadState.a) {
                        concatAdapter.w(another)
                    } else {
                        if (concatAdapter.v().size == 1) {
                            concatAdapter.d.a(concatAdapter.d.e.size, another)
                        }
                    }
                }
                val context: Context = this@MediaListFragment.a0()
                // Falls back to 92 when no card size is stored; the value is in dp, since the
                // screen width below is divided by density.
                val cardSize: Int = context
                    .getSharedPreferences(G0.i_2.b(context), Context.MODE_PRIVATE)
                    .getInt("card_size", 92)
                if (layoutManager is GridLayoutManager) {
                    val glm = layoutManager as GridLayoutManager
                    val displayMetrics: DisplayMetrics = CustomApplication.getInstance().resources.displayMetrics
                    // Number of columns that fit the screen width for the chosen card size
                    val spans: Int = (displayMetrics.widthPixels / displayMetrics.density / cardSize).toInt()
                    // Example: 1080 px at density 2.75 is about 392 dp, and 392 / 92 truncates to
                    // 4. A card wider than the screen gives 0, which is raised to 1.
                    glm.n1(spans.coerceAtLeast(1))
                    this.setLayoutManager(glm)
                }
                val layoutManager: RecyclerView.LayoutManager? = this.layoutManager
                val gridLayoutManager: GridLayoutManager? = layoutManager as? GridLayoutManager
                if (gridLayoutManager != null) {
                    // Placeholder rows take the whole row, other items a single span
                    gridLayoutManager.K = FunctionSpanSizeLookup({ manager: GridLayoutManager, position: Int ->
                        if (concatAdapter.getItemViewType(position) == 2131492968) manager.F else 1
                    }, gridLayoutManager)
                }
                this.setAdapter(concatAdapter)
            }
            bindPagingData()
        }
    }

    /**
     * Throws when the argument is absent or null; TabPagerAdapter sets both keys from the tab
     * entry.
     */
    private val genreId: String get() = Z().getString("id")!!
    private val mediaType: String get() = Z().getString("mediaType")!!

    fun bindPagingData() {
        lifecycleScope.launch {
            // Submits a one-shot flow over an empty list before the real pager is built.
            pagingAdapter.y(o0_2(flowOf(K_2.d_2(listOf())), o0_2.e, o0_2.f, p0_2.a))
        }
        lifecycleScope.launch {
            val custom: String? = Z().getString("custom")
            val id = genreId
            val type = mediaType
            // TabPagerAdapter stores the entry label under "custom", so tabs without a label use
            // "popular" and labelled ones use "manual".
            val sort: String = if (custom == null) "popular" else "manual"
            val config = m0_2(true, 50)
            val pager = N_2(
                l0_2(
                    MediaPagingSourceFactory(id, type, custom, sort, ::onError),
                    null
                ),
                config
            )
            // collectLatest cancels an unfinished submission when the pager emits again, and the
            // code after it runs only once the flow completes.
            pager.e.collectLatest {
                pagingAdapter.y(it)
            }
            val rv = binding.recycler as RecyclerView
            rv.b0(0)
        }
    }

    private fun onError() {
        // launch returns at once, so this catch only sees failures in starting the coroutine, not
        // in the retry inside it.
        try {
            lifecycleScope.launch {
                // Waits half a second before using the paging adapter.
                delay(500)
                val presenter = pagingAdapter.e.g
                if (Build.ID != null && Log.isLoggable("Paging", Log.DEBUG)) {
                    Log.d("Paging", "Retry signal received", null)
                }
                presenter.c.a()
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (U != null) {
                bindPagingData()
            }
        }
    }

}
