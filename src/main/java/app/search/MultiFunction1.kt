package app.search

import storage.StorageConfig
import storage.StorageFactory

import androidx.lifecycle.u_2

import java.lang.reflect.Constructor

import kotlinx.coroutines.internal.a
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.flowOf

import org.json.JSONArray
import org.json.JSONObject

import paging.PageEvent
import paging.Pager
import paging.PagingConfig
import paging.PagingData
import paging.ParentFunction
import paging.SourceFactory

import app.catalog.SearchPagingSource

class MultiFunction1(
    val target: Any,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Each kind casts target and p0 to fixed types, and a mismatch throws ClassCastException.
     */
    override fun invoke(p0: Any?): Any? {
        return when (kind) {
            // ---- index 0 ----
            0 -> {
                val query = p0 as String?
                val fragment = target as SearchFragment

                // The previous search job is cancelled first, so results for an older query stop
                // arriving.
                fragment.job?.cancel()

                // A null query shows an empty list. This launch is not stored in job.
                if (query == null) {
                    u_2.c(fragment.viewLifecycleOwner).launch {
                        val adapter = fragment.headerAdapter.value
                        val emptyPaging = PagingData(
                            flowOf(PageEvent.StaticList(emptyList())),
                            PagingData.DEFAULT_UI_RECEIVER,
                            PagingData.DEFAULT_HINT_RECEIVER,
                            ParentFunction.DEFAULT
                        )
                        adapter.submitData(emptyPaging)
                    }
                } else {
                    fragment.job = u_2.c(fragment.viewLifecycleOwner).launch {
                        // A "type" argument of 0 means "movie"; any other value means "tv".
                        val type = if (fragment.requireArguments().getInt("type") == 0)
                            "movie"
                        else
                            "tv"

                        // The footer is attached when items exist and the concat adapter holds one
                        // adapter, and detached when there are none and it holds two. This keeps
                        // at most one footer.
                        val listener = { hasItems: Boolean ->
                            val f = fragment
                            val concat = f.concatAdapter
                            val footer = f.footerAdapter
                            if (hasItems && concat.v().size == 1)
                                concat.d.a(0, footer)
                            if (!hasItems && concat.v().size == 2)
                                concat.w(footer)
                        }

                        val config = PagingConfig(false, 58)

                        val function = { SearchPagingSource(type, query, listener) }

                        val pagingFlow = Pager(
                            SourceFactory(function, null),
                            config
                        ).flow

                        // collectLatest drops work on older data when newer data arrives.
                        pagingFlow.collectLatest { data ->
                            fragment.headerAdapter.value.submitData(data)
                        }
                    }
                }
                Unit
            }

            // ---- index 1 ----
            1 -> {
                val config = p0 as StorageConfig
                (target as StorageFactory).create(config)
            }

            // ---- index 2 ----
            2 -> {
                val constructorInvoker = target as Constructor<*>
                val cause = p0 as Throwable
                a(constructorInvoker, cause)
            }

            // ---- default ----
            else -> {
                // A JSONException is thrown for an out-of-range index, and a ClassCastException
                // when the element is not a JSONObject.
                val index = p0 as Int
                (target as JSONArray).get(index) as JSONObject
            }
        }
    }
}
