/*
 * Pages search results for a query, asking the repository first and falling back to a direct TMDB
 * search when that throws. Before each page is returned, showSuggestions is told whether its
 * results are suggestions.
 */
package app.catalog

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.glide.ByteBufferFileEncoder
import com.syviro.kingred.sources.ListItem
import com.syviro.kingred.sources.SearchItem
import com.syviro.kingred.sources.SearchList
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class SearchPagingSource(
    private val type: String,
    private val query: String,
    private val showSuggestions: (Boolean) -> Unit
) : PagingSource<Int, SearchItem>() {

    override fun getRefreshKey(state: PagingState<Int, SearchItem>): Int? {
        // No refresh key, so an invalidated list always reloads from page 1.
        return null
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, SearchItem> {
        val page = params.key ?: 1

        val res: SearchList? = withContext(Dispatchers.IO) {
            try {
                // Only a thrown exception triggers the fallback.
                SearchRepository.search(page, type, query)
            } catch (e: Exception) {
                e.printStackTrace()
                // Falls back to a direct TMDB search
                try {
                    // The fallback sends language es, a fixed preferences string and a fresh
                    // random user agent on each call.
                    SearchRepository.tmdbService.search(
                        type, query, page, "es",
                        "prefs=v%3D1%26language%3Den%26locale%3Dus%26i18n_language%3Des-ES%26i18n_fallback_language%3Den-US%26adult%3Dtrue%26timezone%3DAmerica%2FNew_York%26list_style%3D1",
                        ByteBufferFileEncoder.randomUserAgent()
                    ).execute().body()
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }
            }
        }

        return if (res != null) {
            showSuggestions(res.isSuggestion)
            LoadResult.Page(
                res.list,
                prevKey = null,
                nextKey = res.hasNextPage()
            )
        } else LoadResult.Error(IllegalStateException())
    }
}
