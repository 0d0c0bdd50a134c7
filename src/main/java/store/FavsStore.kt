package store

import androidx.paging.PagingSource
import androidx.paging.PagingState
import app.catalog.FavItem
import app.db.schema.CloudSync
import com.google.firebase.firestore.DocumentSnapshot
import com.google.firebase.firestore.Query
import com.google.firebase.firestore.ktx.firestore
import com.google.firebase.ktx.Firebase
import kotlinx.coroutines.tasks.await

/** The signed-in user's favourites in Firestore, read a page at a time. */
object FavsStore {
    const val PAGE_SIZE = 20

    val source: Query get() = Firebase.firestore.collection(CloudSync.favsPath)
}

/** A new paging source over [FavsStore.source] each time the list is (re)loaded. */
class FavsPagingSourceFactory : () -> PagingSource<DocumentSnapshot, FavItem> {
    override fun invoke(): PagingSource<DocumentSnapshot, FavItem> = FavsPagingSource(FavsStore.source)
}

/** Pages through the favourites in document order; each page's key is the last document before it. */
class FavsPagingSource(private val query: Query) : PagingSource<DocumentSnapshot, FavItem>() {
    override suspend fun load(params: LoadParams<DocumentSnapshot>): LoadResult<DocumentSnapshot, FavItem> = try {
        val docs = (params.key?.let { query.startAfter(it) } ?: query).limit(params.loadSize.toLong()).get().await().documents
        LoadResult.Page(
            data = docs.mapNotNull { it.toObject(FavItem::class.java) },
            prevKey = null,
            nextKey = if (docs.size < params.loadSize) null else docs.last(),
        )
    } catch (e: Exception) {
        LoadResult.Error(e)
    }

    // A refresh starts again from the first favourite.
    override fun getRefreshKey(state: PagingState<DocumentSnapshot, FavItem>): DocumentSnapshot? = null
}
