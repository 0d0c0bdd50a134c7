package app.genre.list

import android.view.View
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import app.catalog.MediaEntry
import app.startup.CardSizePrefs
import app.startup.MovieCatalog
import com.google.android.gms.tasks.Tasks
import tasks.ConfigFetchContinuation
import com.google.android.material.tabs.TabLayout
import com.google.firebase.analytics.FirebaseAnalytics
import com.syviro.kingred.ui.details.DetailsActivity
import com.syviro.kingred.ui.lists.MoviesFragment
import com.syviro.kingred.ui.lists.NovelsFragment
import com.syviro.kingred.ui.lists.SeriesFragment
import androidx.preference.PreferenceManager
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Response
import stubs.server.StandInServer

/** The genre screens: tabs from the list ids, each tab's paged poster grid, and opening a title. */
@RunWith(RobolectricTestRunner::class)
class GenreListsTest {
    @Before
    fun start() {
        StandInServer.start()
        // Idling lets the work posted at application start-up finish before any screen is built.
        shadowOf(android.os.Looper.getMainLooper()).idle() // the app's own start-up
        // remote config lives for the whole test run: its defaults again, as the app's start sets them
        ConfigFetchContinuation(MovieCatalog.remoteConfig).then(Tasks.forResult(null))
    }

    @After
    fun reset() = StandInServer.reset()

    private fun tabs(fragment: Fragment): List<String> {
        // The tab labels are read in order from the TabLayout of the fragment shown in a fresh
        // activity.
        val bar = activity().show(fragment).findViewById<TabLayout>(2131296908)
        return (0 until bar.tabCount).map { bar.getTabAt(it)!!.text.toString() }
    }

    /** One genre tab, as the screens' pager builds it. */
    private fun tab(id: String, type: Int, genre: String, mediaType: String, custom: String?): RecyclerView {
        val activity = activity()
        // There is only one entry, so getItem(0) is that genre's grid page.
        val fragment = TabPagerAdapter(activity.supportFragmentManager, listOf(MediaEntry(genre, id, type, mediaType, custom))).getItem(0)
        activity.show(fragment)
        return fragment.requireView() as RecyclerView
    }

    /**
     * Index 1 of the ConcatAdapter is the poster adapter, between the placeholder and the loading
     * row, so this counts the loaded posters.
     */
    private val RecyclerView.posters get() = (adapter as ConcatAdapter).adapters[1].itemCount

    @Test
    fun eachScreenShowsItsGenreTabsInListOrder() {
        // movies: "Lo mas visto" has no list id by default, so that tab is dropped
        assertEquals(listOf("Acción", "Infantiles", "Anime", "Terror", "Comedia", "Drama", "Doramas", "Documentales", "Cristianas"), tabs(MoviesFragment()))
        // series keep their blank "Lo mas visto", which the catalogue serves
        assertEquals(listOf("Lo mas visto", "Series", "Anime", "Animadas", "Clásicas", "Doramas", "Documentales"), tabs(SeriesFragment()))
        val novels = activity().show(NovelsFragment())
        assertEquals(View.GONE, novels.findViewById<TabLayout>(2131296908).visibility)
        // Novels get a hidden tab bar and a pager with a single page.
        assertEquals(1, novels.findViewById<ViewPager>(2131296765).adapter!!.count)
    }

    @Test
    fun tabPagesItsListWithALoadingRowUntilTheEnd() {
        val grid = tab("142602", 0, "Acción", "movies", "accion")
        val concat = grid.adapter as ConcatAdapter
        assertEquals(3, concat.adapters.size) // placeholder, posters, loading row
        // Seven posters are what both pages of this list give together, after which the loading
        // row is removed, leaving two adapters.
        waitFor("both pages") { grid.posters == 7 }
        waitFor("the loading row to go") { concat.adapters.size == 2 }
        // Position 1 is the first poster, after the placeholder at 0. Its image must be drawn
        // before its progress view is checked to be gone.
        waitFor("a poster") { (grid.findViewHolderForAdapterPosition(1) as? GenreAdapter.GenreViewHolder)?.image?.drawable != null }
        val card = grid.findViewHolderForAdapterPosition(1) as GenreAdapter.GenreViewHolder
        assertEquals(View.GONE, card.progress.visibility)

        // a refresh starts over, so the loading row comes back until the end again
        var back = false
        val posters = concat.adapters[1] as GenreAdapter
        // back is set only once the loading row is added again after the refresh.
        posters.addLoadStateListener { if (concat.adapters.size == 3) back = true }
        posters.refresh()
        waitFor("the loading row again") { back }
    }

    @Test
    fun failedPageIsRetriedAndTheListFallsBackToTmdb() {
        var calls = 0
        // no catalogue category "nada": the TMDB list answers, after failing once
        StandInServer.route("api.themoviedb.org", "/4/list/555") {
            // The first call answers 503 and every later one the single-result page, so two calls
            // mean exactly one retry.
            if (calls++ == 0) Response("busy", "text/plain", 503)
            else Response("{\"total_pages\":1,\"results\":[{\"id\":7,\"media_type\":\"movie\",\"poster_path\":\"/p9101.png\"}]}", "application/json")
        }
        val grid = tab("555", 0, "Nada", "movies", "nada")
        waitFor("the retried page") { grid.posters == 1 }
        assertEquals(2, calls)
    }

    @Test
    fun columnsFollowTheCardSizeSetting() {
        val context = RuntimeEnvironment.getApplication()
        // With card_size 100, the span count is the screen width in dp divided by 100 and
        // truncated; for example, 360 dp gives 3.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putInt("card_size", 100).commit()
        val grid = tab("142602", 0, "Acción", "movies", "accion")
        val metrics = context.resources.displayMetrics
        val width = metrics.widthPixels / metrics.density
        assertEquals((width / 100).toInt(), (grid.layoutManager as GridLayoutManager).spanCount)
        // Saving 50 and idling the looper must change the live grid's span count; at 360 dp that
        // is 7 columns.
        CardSizePrefs.saveCardSize(context, 50)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertEquals((width / 50).toInt(), (grid.layoutManager as GridLayoutManager).spanCount)
        // the first row (placeholder) and the loading row take the whole width, posters one column
        val spans = (grid.layoutManager as GridLayoutManager).spanSizeLookup
        // Position 0 spans every column, while a poster at position 1 takes one.
        assertEquals((width / 50).toInt(), spans.getSpanSize(0))
        waitFor("posters") { grid.posters > 0 }
        assertEquals(1, spans.getSpanSize(1))
    }

    @Test
    fun cardTapLogsTheEventAndOpensTheTitle() {
        val grid = tab("142602", 0, "Acción", "movies", "accion")
        waitFor("posters") { grid.findViewHolderForAdapterPosition(1) is GenreAdapter.GenreViewHolder }
        val card = (grid.findViewHolderForAdapterPosition(1) as GenreAdapter.GenreViewHolder).card
        card.performClick()
        // The tap's event must be the last one logged, carrying the type Pelicula and the tab's
        // genre.
        val (name, params) = FirebaseAnalytics.events.last()
        assertEquals("abrir_categoria", name)
        assertEquals("Pelicula", params!!.getString("tipo"))
        assertEquals("Acción", params.getString("genero"))
        val started = shadowOf(grid.context as android.app.Activity).nextStartedActivity
        assertNotNull(started)
        assertEquals(DetailsActivity::class.java.name, started.component!!.className)
        // The opened title's link, full poster address and type 0 for a movie list are passed as
        // extras.
        assertEquals("movie/9101", started.getStringExtra("link"))
        assertEquals("https://www.themoviedb.org/t/p/w600_and_h900_bestv2/p9101.png", started.getStringExtra("image"))
        assertEquals(0, started.getIntExtra("type", -1))
    }
}
