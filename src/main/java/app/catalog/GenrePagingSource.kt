/*
 * Pages a genre listing into ListItemApi rows. It tries the catalog service first, falls back to a
 * TMDB list by id, then attaches an image request to each row. Page numbers start at 1 and only
 * move forward. When both sources fail, or post-processing throws, it calls onError and returns an
 * error result.
 */
package app.catalog

import androidx.paging.PagingSource
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import app.download.DownloadItem
import com.syviro.kingred.CustomApplication
import com.syviro.kingred.sources.GenreSourceApi
import com.syviro.kingred.sources.ListItemApi
import images.glideModel
import images.glideRequest
import images.signatureOf
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

class GenrePagingSource(
    private val id: String,
    private val type: String,
    private val query: String?,
    private val sort: String,
    private val onError: () -> Unit
) : PagingSource<Int, ListItemApi>() {
    override fun getRefreshKey(state: PagingState<Int, ListItemApi>): Int? {
        // Recovers the page holding the anchor as the closest page's nextKey minus one, e.g.
        // nextKey 4 gives 3; on the last page nextKey is null, so refresh starts again at page 1.
        return state.anchorPosition?.let { state.closestPageToPosition(it)?.nextKey?.minus(1) }
    }

    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ListItemApi> {
        try {
            val page = params.key ?: 1

            // Both network calls block through execute(), so the whole fetch runs on the IO
            // dispatcher.
            val data = withContext(Dispatchers.IO) {
                val catalogResult = try {
                    val listType = type
                    val listQuery = query
                    val body =
                        SearchRepository.catalogService.getCatalog(
                            listType,
                            listQuery, page,
                            sort
                        ).execute().body()
                    if (body != null) {
                        val root = JSONObject(body)
                        // The catalog reply holds a total_pages count and an item array named
                        // after the type itself; a missing field throws and sends control to the
                        // fallback.
                        val totalPages = root.getInt("total_pages")
                        val jsonArray =
                            root.getJSONArray(type)
                        val results = arrayListOf<ListItemApi>()
                        for (i in 0 until jsonArray.length()) {
                            val obj = jsonArray.getJSONObject(i)
                            val itemId = obj.getInt("tmdb_id")
                            val itemType =
                                if (type == "series") "tv" else "movie"
                            val itemPath = obj.getString("poster_url")
                            // Keeps only the last path segment of the poster URL with a leading
                            // slash, e.g. .../w500/abc.jpg becomes /abc.jpg.
                            val cleanItemPath =
                                "/${itemPath.substringAfterLast('/')}"
                            results.add(
                                ListItemApi(itemId, itemType, cleanItemPath)
                            )
                        }
                        GenreSourceApi(results, totalPages)
                    } else null
                } catch (e: Exception) {
                    e.printStackTrace()
                    null
                }

                // Falls back to the TMDB list when the catalog yields nothing
                if (catalogResult != null) {
                    catalogResult
                } else {
                    // With a blank id there is no list to fall back to, so the result is null.
                    if (id.isNotBlank()) {
                        try {
                            SearchRepository.tmdbV4Service.getList(
                                id,
                                page,
                                "es",
                                "YOUR_TMDB_API_KEY"
                            ).execute().body()
                        } catch (e: Exception) {
                            e.printStackTrace()
                            null
                        }
                    } else null
                }
            }

            return if (data != null) {
                data.results.forEach {
                    // Each row's link serves as both the download item and the cache signature for
                    // its image request.
                    it.imageRequest = CustomApplication.appContext().glideRequest(
                        DownloadItem(it.link),
                        glideModel(it.imageSrc),
                        it.link.signatureOf()
                    )
                }
                LoadResult.Page(
                    data.results,
                    prevKey = null,
                    nextKey = if (page < data.totalPages) page + 1 else null
                )
            } else {
                onError()
                LoadResult.Error(IllegalStateException())
            }
        } catch (e: Exception) {
            e.printStackTrace()
            onError()
            return LoadResult.Error(e)
        }
    }
}
