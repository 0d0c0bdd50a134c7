/*
 * Tests ChaptersActivity for series 9201, whose seasons and episodes come from SourcesT/9201.json
 * in the storage folder from standIns. open builds the activity with id, name and type extras.
 * Each season gets a tab, and each tab's page is a fragment whose view is a RecyclerView, found by
 * list. Clicking an episode starts EmbedBrowser directly or shows a MaterialDialog chooser,
 * depending on its sources. It also records the episode in DB, which turns its number red.
 */
package com.syviro.kingred.ui.details.chapters

import android.app.Activity
import android.content.Intent
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import app.catalog.EntryId
import app.details.put
import app.details.standIns
import app.details.texts
import app.details.waitFor
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.list.getRecyclerView
import com.syviro.kingred.R
import com.syviro.kingred.database.DB
import com.syviro.kingred.ui.downloads.EmbedBrowser
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** A series' seasons and episodes, from its sources file in the Storage stand-in. */
@RunWith(RobolectricTestRunner::class)
class ChaptersActivityTest {
    private lateinit var storage: File

    @Before
    fun setUp() {
        storage = standIns()
    }

    private fun open() = Robolectric.buildActivity(
        ChaptersActivity::class.java,
        Intent(RuntimeEnvironment.getApplication(), ChaptersActivity::class.java)
            .putExtra("id", "9201").putExtra("name", "Ciudad Laberinto").putExtra("type", 1)
    ).setup().get()

    /**
     * Picks the resumed fragment, the page on screen, since other pages may also be in the
     * fragment list.
     */
    private fun list(activity: ChaptersActivity) = activity.supportFragmentManager.fragments
        .first { it.isResumed }.requireView() as RecyclerView

    @Test
    fun seasonsAndEpisodesAndAStartedEpisodeIsMarkedSeen() {
        // Season 1 has an episode with one browser source and one with only a url; season 2 has
        // one episode with two sources. Entries are grouped into tabs by temporada.
        storage.put("SourcesT/9201.json", """{"temporadas":[
            {"temporada":"1","capitulo":"Capitulo 1","sources":[{"idioma":"Latino (Navegador)","url":"https://player.example/embed/e1"}]},
            {"temporada":"1","capitulo":"Capitulo 2","url":"https://player.example/e2.mp4"},
            {"temporada":"2","capitulo":"Capitulo 1","sources":[{"idioma":"A","url":"https://player.example/a.mp4"},{"idioma":"B (Navegador)","url":"https://player.example/embed/b"}]}]}""")
        val activity = open()
        waitFor("the tabs") { activity.binding.tabLayout.isShown }
        assertEquals("Ciudad Laberinto", activity.supportActionBar!!.title)
        // The result is already OK while the screen shows its seasons; the cancelled case is
        // covered below.
        assertEquals(Activity.RESULT_OK, shadowOf(activity).resultCode)
        val tabs = activity.binding.tabLayout
        assertEquals(listOf("Temporada 1", "Temporada 2"), (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text.toString() })
        // Episodes are labelled by position within their season.
        waitFor("the episodes") { texts(list(activity)) == listOf("Episodio 1", "Episodio 2") }

        val row = list(activity).getChildAt(0)
        row.performClick() // one browser source: straight to the browser
        val browser = shadowOf(activity).nextStartedActivity
        assertEquals(EmbedBrowser::class.java.name, browser.component!!.className)
        assertEquals("https://player.example/embed/e1", browser.getStringExtra("url"))
        // Red is the mark for a seen episode.
        val red = ContextCompat.getColor(activity, R.color.rojinho)
        waitFor("the seen mark") { (list(activity).getChildAt(0).findViewById<TextView>(R.id.tv_episode_number)).currentTextColor == red }
        // The entry is keyed by the hash of the series id, season 1 and episode 1; runBlocking on
        // Dispatchers.IO keeps the DB call off the main thread.
        assertTrue(runBlocking(Dispatchers.IO) { DB.instance!!.itemDao().hasChapterEntry(EntryId("9201.1.1".hashCode().toLong()).hash) })

        // Switching the pager to the second tab resumes season 2's fragment, which list then
        // returns.
        activity.binding.viewPager.currentItem = 1
        waitFor("season 2") { texts(list(activity)) == listOf("Episodio 1") }
        list(activity).getChildAt(0).performClick() // two sources: the chooser
        waitFor("the chooser") { (ShadowDialog.getLatestDialog() as? MaterialDialog)?.isShowing == true }
        val chooser = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue("Selecciona" in texts(chooser.window!!.decorView))
        // The chooser lists both of the episode's sources.
        assertEquals(2, chooser.getRecyclerView().adapter!!.itemCount)
    }

    @Test
    fun aSeriesWithoutSourcesFileEndsCancelled() {
        val activity = open()
        // Without a sources file the activity finishes itself with RESULT_CANCELED, which
        // DetailsActivity turns into a disabled button.
        waitFor("the end") { activity.isFinishing }
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).resultCode)
    }
}
