/*
 * Loads the genre and search paging sources against StandInServer, which is started before each
 * test and reset after. The tests check the items the sources map, their previous and next keys,
 * the refresh key, and the error path with its retry callback.
 */
package app.catalog

import androidx.paging.PagingConfig
import androidx.paging.PagingSource.LoadParams
import androidx.paging.PagingSource.LoadResult
import androidx.paging.PagingState
import com.syviro.kingred.sources.ListItemApi
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.server.Response
import stubs.server.StandInServer

/** The page keys and error branches of the genre and search paging sources. */
@RunWith(RobolectricTestRunner::class)
class PagingSourcesTest {
    @Before
    fun start() {
        StandInServer.start()
    }

    @After
    fun reset() = StandInServer.reset()

    /**
     * A source that returns Error makes this cast throw, so the test fails there.
     */
    private fun <V : Any> page(result: LoadResult<Int, V>) = result as LoadResult.Page<Int, V>

    /**
     * A null key builds a refresh and any other key an append of that page; both ask for 20 items
     * with placeholders off.
     */
    private fun params(key: Int?): LoadParams<Int> = if (key == null) LoadParams.Refresh(null, 20, false) else LoadParams.Append(key, 20, false)

    @Test
    fun genrePagesGoForwardUntilTheLastPage() = runBlocking {
        val source = GenrePagingSource("142602", "movies", "accion", "manual") {}
        val first = page(source.load(params(null)))
        assertEquals(listOf("movie/9101", "movie/9102", "movie/9103", "movie/9104", "movie/9105", "movie/9106"), first.data.map { it.link })
        assertEquals("https://www.themoviedb.org/t/p/w600_and_h900_bestv2/p9101.png", first.data[0].imageSrc)
        assertNull(first.prevKey)
        // The first load has no previous key and points on to key 2; loading key 2 returns one
        // item and no next key, ending the paging.
        assertEquals(2, first.nextKey)
        val last = page(source.load(params(2)))
        assertEquals(listOf("movie/9107"), last.data.map { it.link })
        assertNull(last.nextKey)
    }

    @Test
    fun genreRefreshStartsAtThePageHoldingTheAnchor() = runBlocking {
        // Three full pages of 20 items keyed 1 to 3, each pointing to the next; item ids are
        // key*100 plus index, e.g. 205 for the sixth item of page 2, where anchor 25 lands (25 -
        // 20 = 5).
        val pages = (1..3).map { key -> LoadResult.Page(List(20) { ListItemApi(key * 100 + it, "movie", "/p.png") }, null, key + 1) }
        // item 25 stands on page 2
        assertEquals(2, GenrePagingSource("142602", "movies", null, "popular") {}.getRefreshKey(PagingState(pages, 25, PagingConfig(20), 0)))
    }

    @Test
    fun genreListWithNeitherCatalogueNorListIdIsAnErrorThatAsksForARetry() = runBlocking {
        // Counts calls of the retry callback across both sources below.
        var retries = 0
        val series = page(GenrePagingSource("", "series", null, "popular") { retries++ }.load(params(null)))
        assertEquals("tv/9201", series.data[0].link) // the catalogue serves the blank-id "Lo mas visto"
        // The popular load above succeeded without calling the callback. This manual list "nada"
        // with a blank id is an Error and calls it once, so the total is 1.
        assertTrue(GenrePagingSource("", "series", "nada", "manual") { retries++ }.load(params(null)) is LoadResult.Error)
        assertEquals(1, retries)
    }

    @Test
    fun searchPagesEndOnTheLastPageAndOnSuggestions() = runBlocking {
        // Collects the value the search source passes to its callback on each of the three loads.
        val shown = mutableListOf<Boolean>()
        val all = SearchPagingSource("movie", "", shown::add)
        assertEquals(2, page(all.load(params(null))).nextKey)
        // Loading key 2 of the plain search returns no next key.
        assertNull(page(all.load(params(2))).nextKey)
        // suggestions stop the paging even when the answer has more pages
        StandInServer.route("search.example", "/api/movies") {
            Response("{\"total_pages\":3,\"movies\":[],\"suggestions\":[{\"tmdb_url\":\"https://www.themoviedb.org/movie/9104\",\"poster_url\":\"\"}]}", "application/json")
        }
        val suggested = page(SearchPagingSource("movie", "zz", shown::add).load(params(null)))
        assertEquals(listOf("movie/9104"), suggested.data.map { it.link })
        assertNull(suggested.nextKey)
        // The two plain loads passed false and the suggestions load passed true.
        assertEquals(listOf(false, false, true), shown)
    }
}
