/*
 * Hosts the favourites fragment under a support toolbar inside the container id the main screen
 * uses, with favourites stored through `CloudSync` for a signed-in user made fresh for each test.
 * Tests seed the store with `save`, open the screen, then poll with `waitFor` while the grid loads
 * in the background. They check which items the grid shows, how its column count follows the saved
 * card size, that it refreshes after a new save, and that a card opens details. Export and import
 * go through the toolbar menu, where `pick` answers the document picker with a URI whose stream
 * the content resolver shadow supplies.
 */
package com.syviro.kingred.ui.favs

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.catalog.FavItem
import app.db.schema.CloudSync
import app.startup.CardSizePrefs
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.DefaultFirebaseUser
import com.google.firebase.firestore.FirebaseFirestore
import com.google.gson.JsonParser
import com.syviro.kingred.R
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.tasks.await
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.ByteArrayOutputStream

/** The favourites screen hosted under a toolbar, as the main screen hosts it. */
@RunWith(RobolectricTestRunner::class)
class FavsFragmentTest {
    private val main = shadowOf(Looper.getMainLooper())
    private lateinit var activity: AppCompatActivity
    private lateinit var toolbar: Toolbar
    private lateinit var fragment: FavsFragment
    private val recycler get() = fragment.requireView().findViewById<RecyclerView>(R.id.recycler)

    private val dune = FavItem("movie/1", "https://img.example/1.jpg", 0, "Dune")
    private val dark = FavItem("tv/2", "https://img.example/2.jpg", 1, "Dark")

    @Before
    fun setUp() {
        // A user of this test alone, so the favourites of other tests stay apart.
        FirebaseAuth.getInstance().updateCurrentUser(DefaultFirebaseUser("Ana", "${System.nanoTime()}@example.com"))
    }

    /**
     * Runs each suspend save to completion, so the store holds every item before the screen opens.
     */
    private fun save(vararg items: FavItem) = runBlocking { items.forEach { CloudSync.queries.saveFavorite(it) } }

    private fun stored(): List<FavItem> = runBlocking {
        // Reads the whole favourites collection back, waiting on the task, so a test can check
        // what an import stored.
        FirebaseFirestore.getInstance().collection(CloudSync.favsPath).get().await().toObjects(FavItem::class.java)
    }

    /**
     * Up to 200 passes, each idling the main looper and sleeping 10 ms, so about two seconds of
     * waiting. On timeout it throws an AssertionError that names what was awaited.
     */
    private fun waitFor(what: String, condition: () -> Boolean) {
        repeat(200) {
            main.idle()
            if (condition()) return
            Thread.sleep(10)
        }
        throw AssertionError("timed out waiting for $what")
    }

    private fun open() {
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        toolbar = Toolbar(activity)
        val content = FrameLayout(activity).apply { id = R.id.nav_host_fragment_content_main }
        // The toolbar goes above the container and is made the support action bar, so the menu
        // items the fragment adds land on `toolbar.menu`, where `pick` runs them.
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            addView(toolbar)
            addView(content, LinearLayout.LayoutParams(-1, -1))
        })
        activity.setSupportActionBar(toolbar)
        fragment = FavsFragment()
        activity.supportFragmentManager.beginTransaction().add(content.id, fragment).commitNow()
        main.idle()
    }

    /**
     * Reads the item names by adapter position through the fragment's adapter.
     */
    private fun shown(): List<String> = (0 until recycler.adapter!!.itemCount).map { fragment.adapter.peek(it)!!.name }

    @Test
    fun gridShowsFavouritesFollowsCardSizeRefreshesAndOpensDetails() {
        save(dune, dark, FavItem("movie/3", " ", 0, "No poster"))
        open()
        waitFor("the first page") { recycler.adapter!!.itemCount == 2 }
        // The third item's image is a single space, so it is left out and only two items are
        // counted.
        assertEquals(listOf("Dune", "Dark").sorted(), shown().sorted()) // the blank image is dropped
        waitFor("the cards") { recycler.childCount == 2 }

        // The span count is the usable width divided by the card size with integer division, e.g.
        // 920 px gives 10 columns at a size of 92 and 6 at 150; saving the new size must change
        // the columns without reopening the screen.
        val columns = { (recycler.layoutManager as GridLayoutManager).spanCount }
        val width = recycler.width - recycler.paddingLeft - recycler.paddingRight
        assertEquals(width / 92, columns())
        CardSizePrefs.saveCardSize(activity, 150)
        waitFor("the new columns") { columns() == width / 150 }

        // A favourite saved while the screen is open shows up without reopening it.
        save(FavItem("movie/4", "https://img.example/4.jpg", 0, "Heat"))
        waitFor("the refresh") { recycler.adapter!!.itemCount == 3 }

        val position = shown().indexOf("Dark")
        // The position is looked up by name because the shown order isn't fixed; the details
        // screen receives that item's link, image and type.
        recycler.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<android.view.View>(R.id.card).performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals("com.syviro.kingred.ui.details.DetailsActivity", started.component!!.className)
        assertEquals("tv/2", started.getStringExtra("link"))
        assertEquals("https://img.example/2.jpg", started.getStringExtra("image"))
        assertEquals(1, started.getIntExtra("type", -1))
    }

    /** Answers the document picker the menu item opened with [uri]. */
    private fun pick(item: Int, uri: Uri): Intent {
        // The menu item must be handled; the request it started is answered with RESULT_OK and the
        // URI, then returned so its action and extras can be checked.
        assertTrue(toolbar.menu.performIdentifierAction(item, 0))
        val request = shadowOf(activity).nextStartedActivityForResult
        shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(uri))
        return request.intent
    }

    @Test
    fun exportWritesTheFavouritesAsJson() {
        save(dune, dark)
        open()
        val uri = Uri.parse("content://documents/backup.json")
        val file = ByteArrayOutputStream()
        // Whatever the app writes to this URI lands in the in-memory stream.
        shadowOf(activity.contentResolver).registerOutputStream(uri, file)
        val request = pick(R.id.menuItemExportJson, uri)
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        // The suggested file name has to match `backup_red <something>.json`.
        assertTrue(request.getStringExtra(Intent.EXTRA_TITLE)!!.matches(Regex("backup_red .+\\.json")))
        waitFor("the file") { file.size() > 0 }
        val rows = JsonParser.parseString(file.toString(Charsets.UTF_8)).asJsonArray.map { it.asJsonObject }
        // Each exported object carries exactly these four keys; the rows are compared as a set, so
        // their order doesn't matter.
        assertEquals(setOf("link", "image", "type", "name"), rows[0].keySet())
        assertEquals(setOf("movie/1|Dune|0", "tv/2|Dark|1"), rows.map { "${it["link"].asString}|${it["name"].asString}|${it["type"].asInt}" }.toSet())
    }

    @Test
    fun importAddsTheFileFavourites() {
        save(dune)
        open()
        val uri = Uri.parse("content://documents/in.json")
        val json = """[{"link":"tv/2","image":"https://img.example/2.jpg","type":1,"name":"Dark"}]"""
        // The picked URI reads back this JSON array holding one favourite.
        shadowOf(activity.contentResolver).registerInputStream(uri, json.byteInputStream())
        val request = pick(R.id.menuItemImportJson, uri)
        assertEquals(Intent.ACTION_OPEN_DOCUMENT, request.action)
        waitFor("the imported favourite") { stored().size == 2 }
        // The imported favourite is added next to the one already saved, so both values are stored
        // and the grid then shows two items.
        assertEquals(setOf(dune, dark), stored().toSet())
        waitFor("the grid") { recycler.adapter!!.itemCount == 2 }
    }
}
