/*
 * Tests DetailsActivity on titles that StandInServer serves and on files put into the storage
 * folder returned by standIns. Each test opens the screen through open, which builds the activity
 * from a link and optional type, or from a full intent. open then waits until the title matches
 * and the floating button is shown, so assertions run on loaded details. The favourite lives in a
 * document under CloudSync.favsPath named by the hash of the title's link; setUp deletes it for
 * movie/9101 so favourite state does not carry over. Menu clicks and started intents then drive
 * the favourite, share, comments and chapters paths.
 */
package com.syviro.kingred.ui.details

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.webkit.WebView
import android.widget.TextView
import app.catalog.FavItem
import app.details.put
import app.details.standIns
import app.details.texts
import app.details.waitFor
import com.google.firebase.firestore.FirebaseFirestore
import com.syviro.kingred.R
import com.syviro.kingred.ui.details.chapters.ChaptersActivity
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import app.db.schema.CloudSync
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import stubs.server.Response
import stubs.server.StandInServer

/** The details screen of a made-up title of the stand-in server. */
@RunWith(RobolectricTestRunner::class)
class DetailsActivityTest {
    /**
     * Folder from standIns where tests write source files with put before opening the screen.
     */
    private lateinit var storage: File
    /**
     * The favourite document for movie/9101: favsPath, a slash, then the Int hashCode of the link
     * string.
     */
    private val fav get() = CloudSync.favsPath + "/" + "movie/9101".hashCode()

    @Before
    fun setUp() {
        storage = standIns()
        // Removes any favourite a previous test left, so the menu starts with the add item.
        FirebaseFirestore.getInstance().document(fav).delete()
    }

    private fun open(intent: Intent, name: String): DetailsActivity {
        val activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        // Details load asynchronously; waitFor polls until both the expected name and the shown
        // button hold.
        waitFor("the details") { activity.binding.title.text.toString() == name && activity.binding.fab.isShown }
        return activity
    }

    /**
     * The type extra is set only when given, so tests without it check the type the screen works
     * out from the link.
     */
    private fun open(link: String, name: String, type: Int? = null) = open(
        Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("link", link)
            .apply { if (type != null) putExtra("type", type) }, name
    )

    /**
     * Looked up on each call because the toolbar's items change with the favourite state.
     */
    private fun menu(activity: DetailsActivity) = activity.binding.toolbar.menu

    @Test
    fun opensATitleWithItsSynopsisAndTabs() {
        val activity = open("movie/9101", "Operación Marea Alta", 0)
        val b = activity.binding
        // Tab labels are read in tab order.
        assertEquals(listOf("sinopsis", "comentarios"), (0 until b.tabs.tabCount).map { b.tabs.getTabAt(it)!!.text.toString() })
        // The button's icon is checked by resource id; the tv link in theShareLinkOpensTheTitle
        // expects a different id.
        assertEquals(2131230952, shadowOf(b.fab.drawable).createdFromResId)
        // The synopsis is found by its raw view id.
        assertEquals(
            "Una buzo retirada vuelve al mar para impedir el robo de un faro sumergido.",
            activity.findViewById<TextView>(2131296863).text.toString()
        )
        // no image extra: the details' poster is used and kept for favourites and sharing
        assertEquals("https://image.tmdb.org/t/p/w600_and_h900_bestv2/p9101.png", activity.intent.getStringExtra("image"))
    }

    @Test
    fun aTitleWithoutPosterShowsThePlaceholder() {
        // The page served for movie/9198 has a title and an overview but no poster.
        StandInServer.page("https://www.themoviedb.org/movie/9198?language=es",
            "<html><body><div class='title'><h2>Sin Cartel</h2></div><div class='overview'><p>Nada.</p></div></body></html>")
        val activity = open("movie/9198", "Sin Cartel", 0)
        // Without a poster the image view keeps a placeholder drawable, checked by resource id.
        assertEquals(2131230927, shadowOf(activity.binding.poster.drawable).createdFromResId)

        // without a poster the favourite is kept with an empty image
        val doc = FirebaseFirestore.getInstance().document(CloudSync.favsPath + "/" + "movie/9198".hashCode())
        // Menu items exist only once loading is done, so the click waits for them.
        waitFor("the menu") { menu(activity).findItem(R.id.favorite) != null }
        shadowOf(activity).clickMenuItem(R.id.favorite)
        // The favourite is written asynchronously; the test polls the document until it holds an
        // item.
        waitFor("the favourite") { doc.get().result.toObject(FavItem::class.java) != null }
        assertEquals(FavItem("movie/9198", "", 0, "Sin Cartel"), doc.get().result.toObject(FavItem::class.java))
        // Removed by hand, since setUp only deletes the document for movie/9101.
        doc.delete()
    }

    @Test
    fun commentsTabLoadsTheCommentsOfTheTitlesPage() {
        val activity = open("movie/9101", "Operación Marea Alta", 0)
        val web = activity.findViewById<WebView>(R.id.sources)
        // The comments WebView loads its page asynchronously.
        waitFor("the comments page") { shadowOf(web).lastLoadedUrl != null }
        // The href parameter is the URL-encoded address of the title's page.
        assertEquals(
            "https://www.facebook.com/v8.0/plugins/comments.php?app_id=YOUR_FACEBOOK_APP_ID&href=" +
                "https%3A%2F%2Fwww.themoviedb.org%2Fmovie%2F9101&locale=es_LA&mobile=true&numposts=10&colorscheme=dark&sdk=joey&version=v8.0",
            shadowOf(web).lastLoadedUrl
        )
    }

    @Test
    fun commentsFallBackWhenTheTitlesPageCannotBeReached() {
        StandInServer.page("https://www.themoviedb.org/movie/9199?language=es",
            "<html><body><div class='title'><h2>Perdida</h2></div></body></html>")
        // A 302 redirect for /movie/9199 makes the title's page unreachable for the comments
        // check. The details still load from the page above, and the WebView must load the fixed
        // fallback page instead.
        StandInServer.route("www.themoviedb.org", "/movie/9199") { Response("", status = 302, headers = mapOf("Location" to "https://gone.invalid/")) }
        val activity = open("movie/9199", "Perdida", 0)
        val web = activity.findViewById<WebView>(R.id.sources)
        waitFor("the comments page") { shadowOf(web).lastLoadedUrl != null }
        assertEquals("https://pen.example/fullpage/comments", shadowOf(web).lastLoadedUrl)
    }

    @Test
    fun favouriteAddAndRemoveChangeTheStoreAndTheMenu() {
        // An empty sources list is written for 9101 before the screen opens.
        storage.put("SourcesM/9101.json", "{\"sources\":[]}")
        val activity = open("movie/9101", "Operación Marea Alta", 0)
        waitFor("the menu") { menu(activity).findItem(R.id.favorite) != null }
        assertNotNull(menu(activity).findItem(R.id.share))

        // Adding a favourite swaps the menu's favorite item for fav_remove and stores link, poster
        // URL, type and name.
        shadowOf(activity).clickMenuItem(R.id.favorite)
        waitFor("the remove item") { menu(activity).findItem(R.id.fav_remove) != null }
        val doc = FirebaseFirestore.getInstance().document(fav).get().result.toObject(FavItem::class.java)
        assertEquals(FavItem("movie/9101", "https://image.tmdb.org/t/p/w600_and_h900_bestv2/p9101.png", 0, "Operación Marea Alta"), doc)

        // Removing deletes the document and brings the add item back.
        shadowOf(activity).clickMenuItem(R.id.fav_remove)
        waitFor("the add item") { menu(activity).findItem(R.id.favorite) != null }
        assertNull(FirebaseFirestore.getInstance().document(fav).get().result.toObject(FavItem::class.java))
    }

    @Test
    fun shareSendsNameLinkAndPoster() {
        val activity = open("movie/9101", "Operación Marea Alta", 0)
        // Sharing waits for the poster bitmap, because it is sent as a PNG stream.
        waitFor("the poster") { activity.binding.poster.drawable is BitmapDrawable }
        shadowOf(activity).clickMenuItem(R.id.share)
        lateinit var chooser: Intent
        // Captures the started chooser once it appears.
        waitFor("the chooser") { shadowOf(activity).nextStartedActivity?.also { chooser = it } != null }
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // The text is the name, a newline, then the share link with the title's link URL-encoded
        // in the data parameter.
        assertEquals("Operación Marea Alta\nhttp://share.example/share?data=movie%2F9101", send.getStringExtra(Intent.EXTRA_TEXT))
        val png = send.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)!!
        assertEquals("com.syviro.kingred.fileprovider", png.authority)
        // The stream URI's last segment names the written file in the cache folder; it must not be
        // empty.
        assertTrue(File(activity.cacheDir, png.lastPathSegment!!).length() > 0) // the PNG written for it
    }

    @Test
    fun theShareLinkOpensTheTitle() {
        // A share link for tv/9201 of the shape shareSendsNameLinkAndPoster checks, opened with no
        // type extra.
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse("http://share.example/share?data=tv%2F9201"))
            .setClass(RuntimeEnvironment.getApplication(), DetailsActivity::class.java)
        val activity = open(intent, "Ciudad Laberinto")
        assertEquals(1, activity.sourceType) // read off the link
        assertEquals("9201", activity.itemSlug)
        assertEquals(2131230933, shadowOf(activity.binding.fab.drawable).createdFromResId)
    }

    @Test
    fun slugIsTheLastSegmentOfTheTrimmedLink() {
        // The leading slash and the query are trimmed to give the query tv/9201. Its last segment
        // is the slug, and the tv prefix gives type 1.
        val activity = open("/tv/9201?language=es", "Ciudad Laberinto")
        assertEquals("tv/9201", activity.viewModel.query)
        assertEquals("9201", activity.itemSlug)
        assertEquals(1, activity.sourceType)
    }

    @Test
    fun seriesOpenChaptersAndACancelledResultDisablesTheButton() {
        val activity = open("tv/9201", "Ciudad Laberinto", 1)
        // For type 1 the button starts ChaptersActivity for result with request code 6698 and the
        // id, name and poster extras.
        activity.binding.fab.performClick()
        val started = shadowOf(activity).nextStartedActivityForResult
        assertEquals(6698, started.requestCode)
        assertEquals(ChaptersActivity::class.java.name, started.intent.component!!.className)
        assertEquals("9201", started.intent.getStringExtra("id"))
        assertEquals("Ciudad Laberinto", started.intent.getStringExtra("name"))
        assertEquals("https://image.tmdb.org/t/p/w600_and_h900_bestv2/p9201.png", started.intent.getStringExtra("image"))

        // A cancelled result from the chapters screen shows the snackbar and disables the button.
        shadowOf(activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
        waitFor("the snackbar") { "Contenido no disponible" in texts(activity.window.decorView) }
        assertFalse(activity.binding.fab.isEnabled)
    }
}
