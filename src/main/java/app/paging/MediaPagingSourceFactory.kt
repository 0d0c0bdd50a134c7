package app.paging

import androidx.paging.PagingSource
import app.catalog.GenrePagingSource
import com.syviro.kingred.sources.ListItemApi

/** A new GenrePagingSource for each generation of a genre tab's pager. */
class MediaPagingSourceFactory(
    private val id: String,
    private val type: String,
    private val query: String?,
    private val sort: String,
    private val onError: () -> Unit
) : () -> PagingSource<Int, ListItemApi> {
    override fun invoke(): PagingSource<Int, ListItemApi> = GenrePagingSource(id, type, query, sort, onError)
}
