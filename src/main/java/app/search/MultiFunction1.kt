/*
 * Implements several one-argument callbacks in one class, chosen by kind, with target holding
 * whatever the chosen case needs. Kind 0 reacts to a search query on a SearchFragment by
 * restarting its paging job. Kind 1 opens a SQLite helper through a factory. Kind 2 builds a
 * Throwable through a reflective constructor. Any other kind reads one object from a JSON array. A
 * wrong target or argument type fails with ClassCastException.
 */
package app.search

import androidx.paging.Pager
import androidx.sqlite.db.SupportSQLiteOpenHelper

import androidx.lifecycle.lifecycleScope

import java.lang.reflect.Constructor

import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf

import org.json.JSONArray
import org.json.JSONObject

import androidx.paging.PagingConfig
import androidx.paging.PagingData
import com.syviro.kingred.sources.SearchItem

import app.catalog.SearchPagingSource

class MultiFunction1(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {

    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // ---- index 0 ----
            0 -> {
                val query = p0 as String?
                val fragment = target as SearchFragment

                // Cancels any earlier search, so its results cannot overwrite the new query's
                // results.
                fragment.job?.cancel()

                // A null query clears the list with empty paging data and leaves job unset.
                if (query == null) {
                    fragment.viewLifecycleOwner.lifecycleScope.launch {
                        val adapter = fragment.searchAdapterLazy.value
                        val emptyPaging = PagingData.empty<SearchItem>()
                        adapter.submitData(emptyPaging)
                    }
                } else {
                    fragment.job = fragment.viewLifecycleOwner.lifecycleScope.launch {
                        // A "type" argument of 0 means "movie". Any other value, including a
                        // missing key, means "tv".
                        val type = if (fragment.requireArguments().getInt("type") == 0)
                            "movie"
                        else
                            "tv"

                        // Shows the footer only while there are results. It is added when items
                        // exist and only one adapter is attached, and removed when none exist and
                        // two are attached, so repeated calls do not add it twice.
                        val listener = { hasItems: Boolean ->
                            val f = fragment
                            val concat = f.concatAdapter
                            val footer = f.footerAdapter
                            if (hasItems && concat.adapters.size == 1)
                                concat.addAdapter(footer)
                            if (!hasItems && concat.adapters.size == 2)
                                concat.removeAdapter(footer)
                        }

                        val config = PagingConfig(pageSize = 20, enablePlaceholders = false)

                        // Pager calls this factory for each new PagingSource, for example after
                        // invalidation, so each source searches the same type and query.
                        val function = { SearchPagingSource(type, query, listener) }

                        val pagingFlow = Pager(
                            config,
                            pagingSourceFactory = function
                        ).flow

                        // collectLatest drops an unfinished submitData when newer paging data
                        // arrives.
                        pagingFlow.collectLatest { data ->
                            fragment.searchAdapterLazy.value.submitData(data)
                        }
                    }
                }
                Unit
            }

            // ---- index 1 ----
            1 -> {
                val config = p0 as SupportSQLiteOpenHelper.Configuration
                (target as SupportSQLiteOpenHelper.Factory).create(config)
            }

            // ---- index 2 ----
            2 -> {
                val constructorInvoker = target as Constructor<*>
                val cause = p0 as Throwable
                // The constructor must accept a String message and a Throwable cause. The new
                // Throwable copies both from p0.
                constructorInvoker.newInstance(cause.message, cause) as Throwable
            }

            // ---- default ----
            else -> {
                // JSONArray.get throws JSONException for an out-of-range index, and the cast fails
                // if the element is not a JSONObject.
                val index = p0 as Int
                (target as JSONArray).get(index) as JSONObject
            }
        }
    }
}
