/*
 * Drives SearchFragment through the query LiveData held by MainActivity.SearchQueryViewModel. It
 * then reads the fragment's paging adapter snapshot and concat adapter to check what each search
 * produced. Each test opens the fragment in an activity with a type argument, sets the query with
 * search, and waits with waitFor until the expected state shows. StandInServer is started before
 * each test and reset after it.
 */
package app.search

import android.os.Looper
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.genre.list.activity
import app.genre.list.show
import app.genre.list.waitFor
import app.catalog.SearchRepository
import com.syviro.kingred.MainActivity
import com.syviro.kingred.R
import com.syviro.kingred.sources.SearchItem
import com.syviro.kingred.ui.details.DetailsActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.server.StandInServer

/** The search screen fed by the search view's query, as MainActivity's search view feeds it. */
@RunWith(RobolectricTestRunner::class)
class SearchFragmentTest {
    private lateinit var fragment: SearchFragment
    private lateinit var query: androidx.lifecycle.MutableLiveData<String>

    @Before
    fun start() {
        StandInServer.start()
        // Runs whatever is queued on the main looper before the warm-up request below is made.
        shadowOf(Looper.getMainLooper()).idle()
        // a first TLS connection of the run can outlast the search client's 1 s timeout
        runCatching { SearchRepository.searchService.fetchSearch("movies", "", 1).execute() }
    }

    @After
    fun reset() = StandInServer.reset()

    /**
     * The fragment has to be shown before the view model is looked up, because the lookup is
     * scoped to the activity that show returns.
     */
    private fun open(type: Int) {
        fragment = SearchFragment().apply { arguments = bundleOf("type" to type) }
        val activity = activity().show(fragment)
        // An activity-scoped provider returns the same SearchQueryViewModel instance to every
        // lookup on that activity. The test therefore writes to the same query LiveData that
        // MainActivity's search view writes to.
        query = ViewModelProvider(activity)[MainActivity.SearchQueryViewModel::class.java].query
    }

    /**
     * Reading searchAdapterLazy.value creates the adapter if it doesn't exist yet.
     * snapshot().items is the list of items the paging adapter has loaded so far.
     */
    private val results: List<SearchItem> get() = fragment.searchAdapterLazy.value.snapshot().items

    /**
     * Sets the query, then waits through waitFor until done holds; what names the state being
     * awaited.
     */
    private fun search(text: String?, what: String, done: () -> Boolean) {
        query.value = text
        waitFor(what, done)
    }

    @Test
    fun typedQueryShowsItsTitlesAndATapOpensOne() {
        // Type 0 yields movie links, as opposed to the tv links that type 1 yields in the next
        // test.
        open(0)
        search("marea", "results") { results.isNotEmpty() }
        assertEquals(listOf("movie/9101"), results.map { it.link })
        val grid = fragment.requireView() as RecyclerView
        // The adapter can hold the item before the RecyclerView has bound a holder at position 0,
        // so the test waits for that holder before clicking its card.
        waitFor("the card") { grid.findViewHolderForAdapterPosition(0) != null }
        (grid.findViewHolderForAdapterPosition(0) as SearchAdapter.ItemViewHolder).card.performClick()
        // The tap starts DetailsActivity with the item's link, a poster URL and the type 0 taken
        // from the fragment's argument.
        val started = shadowOf(fragment.requireActivity()).nextStartedActivity
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)
        assertEquals("movie/9101", started.getStringExtra("link"))
        assertEquals("https://image.tmdb.org/t/p/w94_and_h141_bestv2/p9101.png", started.getStringExtra("image"))
        assertEquals(0, started.getIntExtra("type", -1))
    }

    @Test
    fun typeArgumentPicksSeries() {
        open(1)
        search("mar", "results") { results.isNotEmpty() }
        assertEquals(listOf("tv/9303"), results.map { it.link })
    }

    @Test
    fun suggestionsOnlyShowTheFooterAndANewSearchHidesIt() {
        open(0)
        // A size of 2 means the footer adapter was added after the results adapter. The test
        // expects this long phrase to produce suggestions.
        search("el marinero del puerto", "the footer") { fragment.concatAdapter.adapters.size == 2 }
        assertTrue(results.map { it.link }.contains("movie/9104"))
        val grid = fragment.requireView() as RecyclerView
        // The footer sits right after the last result, so its adapter position equals
        // results.size. For example, 3 results put the footer at position 3.
        val last = results.size
        waitFor("the footer row") { grid.findViewHolderForAdapterPosition(last) != null }
        val footer = grid.findViewHolderForAdapterPosition(last)!!.itemView as TextView
        assertEquals(fragment.getString(R.string.search_suggestions), footer.text.toString())
        // The new query is expected to remove the footer adapter and leave only the single "marea"
        // match.
        search("marea", "the footer to go") { fragment.concatAdapter.adapters.size == 1 && results.size == 1 }
    }

    @Test
    fun slowSearchApiFallsBackToTheTmdbPages() {
        // Every request to the search API is held for 1500 ms.
        StandInServer.route("search.example", "/api/") {
            Thread.sleep(1500) // past the search client's 1 s timeout
            stubs.server.Response("{}", "application/json")
        }
        open(0)
        search("marea", "results") { results.isNotEmpty() }
        // The leading slash separates the fallback's link from the search API's movie/9101, which
        // shows which source answered.
        assertEquals(listOf("/movie/9101"), results.map { it.link })
    }

    @Test
    fun newQueryCancelsTheRunningSearchAndClosingClearsIt() {
        open(0)
        // The query is set without waiting, so the search for "a" is still running when its job is
        // captured.
        query.value = "a"
        val first = fragment.job!!
        search("marea", "results") { results.map { it.link } == listOf("movie/9101") }
        // Starting the second query must have cancelled the first job.
        assertTrue(first.isCancelled)
        val second = fragment.job!!
        // A null query clears the results and also cancels the job that was running.
        search(null, "no results") { results.isEmpty() }
        assertTrue(second.isCancelled)
    }
}
