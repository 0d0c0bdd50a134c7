/*
 * Drives DetailsActivity for "movie/9101" from its floating button through the sheets it opens.
 * Sources are read from SourcesM/9101.json in the Storage folder, and pages come from
 * StandInServer. Each test writes that file, clicks the button, runs the main looper until a
 * dialog shows, and taps rows by their text. It then checks the next Intent the activity starts: a
 * player, a store page, a chooser, the embed browser, a permission screen or a mail report.
 * Installed apps are added through the shadow PackageManager, and a preference switches between
 * the recommended player and a chooser.
 */
package app.details

import android.Manifest.permission.WRITE_EXTERNAL_STORAGE
import android.app.DownloadManager
import android.content.Context
import android.content.Intent
import android.content.pm.PackageInfo
import android.view.View
import android.view.ViewGroup
import androidx.preference.PreferenceManager
import app.startup.InterstitialAdManager2
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.afollestad.materialdialogs.list.checkItem
import com.afollestad.materialdialogs.list.getRecyclerView
import com.araujo.jordan.excuseme.view.InvisibleActivity
import com.google.android.gms.ads.AdActivity
import com.google.firebase.analytics.FirebaseAnalytics
import com.syviro.kingred.ui.details.DetailsActivity
import com.syviro.kingred.ui.downloads.EmbedBrowser
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowDownloadManager
import stubs.server.StandInServer

/** A movie's sources, from the details screen's button to the started player, download or report. */
@RunWith(RobolectricTestRunner::class)
class PlaybackTest {
    /**
     * The temp folder that standIns returns; source files are written under it.
     */
    private lateinit var storage: File
    private lateinit var activity: DetailsActivity
    /**
     * setUp registers this link on StandInServer, and the one-source tests use it as their direct
     * source.
     */
    private val video = "https://player.example/v1.mp4"

    @Before
    fun setUp() {
        storage = standIns()
        StandInServer.page(video, "video")
        // The activity is fully set up, and the fab shows only once the details have loaded, so
        // setUp waits for it.
        val intent = Intent(RuntimeEnvironment.getApplication(), DetailsActivity::class.java).putExtra("link", "movie/9101").putExtra("type", 0)
        activity = Robolectric.buildActivity(DetailsActivity::class.java, intent).setup().get()
        waitFor("the details") { activity.binding.fab.isShown }
    }

    private fun sources(vararg sources: Pair<String, String>) = storage.put("SourcesM/9101.json",
        "{\"sources\":[" + sources.joinToString(",") { "{\"idioma\":\"${it.first}\",\"url\":\"${it.second}\"}" } + "]}")

    /**
     * Registers a package of that name so the activity finds the app installed.
     */
    private fun install(pkg: String) = shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = pkg })

    /**
     * Casts the latest dialog to MaterialDialog; any other dialog type throws here.
     */
    private fun dialog() = ShadowDialog.getLatestDialog() as MaterialDialog

    /**
     * nextStartedActivity hands out each started Intent once, so each call returns the next new
     * one and waits if none has started yet.
     */
    private fun started(): Intent {
        lateinit var intent: Intent
        waitFor("an activity") { shadowOf(activity).nextStartedActivity?.also { intent = it } != null }
        return intent
    }

    /** Waits for a sheet or dialog showing [text], then taps its row of that text. */
    private fun tap(text: String) {
        // Waits until the dialog is showing and holds the text, so the tap never lands on a sheet
        // still being filled.
        waitFor("'$text'") { ShadowDialog.getLatestDialog()?.isShowing == true && text in texts(dialog().window!!.decorView) }
        val list = dialog().getRecyclerView()
        // first throws if no row of the list shows the text.
        val row = (0 until list.childCount).map { list.getChildAt(it) }.first { text in texts(it) }
        row.performClick()
    }

    /** The one-quality sheet of a movie with one direct source. */
    private fun qualitySheet() {
        // One source with the direct link leads to the quality sheet with its three actions.
        sources("Latino" to video)
        activity.binding.fab.performClick()
        waitFor("the options") { ShadowDialog.getLatestDialog()?.isShowing == true && "Reproducir" in texts(dialog().window!!.decorView) }
        assertEquals(listOf("Reproducir", "Envíar a TV / Chromecast / Roku Etc", "Descargar"), texts(dialog().getRecyclerView()))
    }

    @Test
    fun oneSourcePlaysItsQualityInTheInstalledPlayer() {
        // With the player package installed, Reproducir starts it directly with the stream link
        // and the movie's title.
        install("com.dgdev.dgplayer")
        qualitySheet()
        // The fab click logs click_pelicula with the numeric id, 9101 from "movie/9101".
        val event = FirebaseAnalytics.events.last()
        assertEquals("click_pelicula", event.first)
        assertEquals("9101", event.second!!.getString("id"))
        tap("Reproducir")
        val play = started()
        assertEquals("com.dgdev.dgplayer", play.`package`)
        assertEquals(video, play.dataString)
        assertEquals("Operación Marea Alta", play.getStringExtra("title"))
    }

    @Test
    fun playGoesToTheStoreWithoutThePlayerAndToTheChooserWhenSwitchedOff() {
        qualitySheet()
        tap("Reproducir")
        // Without the player installed, Reproducir opens its store page instead.
        assertEquals("market://details?id=com.dgdev.dgplayer", started().dataString)
        assertTrue(dialog().isShowing) // the sheet stays
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putBoolean("use_rec_player", false).commit()
        tap("Reproducir")
        val chooser = started()
        assertEquals("Reproducir en", chooser.getCharSequenceExtra(Intent.EXTRA_TITLE))
        assertEquals("video/*", chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.type)
    }

    @Test
    fun castSendsTheLinkToTheCasterOrItsStorePage() {
        qualitySheet()
        tap("Envíar a TV / Chromecast / Roku Etc")
        // With no caster installed the tap opens its store page; after install, the same tap sends
        // the link to the caster package.
        assertEquals("market://details?id=com.instantbits.cast.webvideo", started().dataString)
        install("com.instantbits.cast.webvideo")
        tap("Envíar a TV / Chromecast / Roku Etc")
        val cast = started()
        assertEquals("com.instantbits.cast.webvideo", cast.`package`)
        assertEquals(video, cast.dataString)
    }

    @Test
    fun directDownloadAsksThePermissionThenEnqueues() {
        qualitySheet()
        tap("Descargar")
        // The first answer denies, so nothing is enqueued; after the second, granted answer,
        // DownloadManager gets exactly one request.
        tap("Descarga directa")
        answer(granted = false)
        assertEquals(0, enqueued())
        tap("Descarga directa")
        answer(granted = true)
        // The enqueue follows the grant asynchronously, so the count is polled rather than
        // asserted at once.
        waitFor("the download") { enqueued() == 1 }
    }

    /** Answers the permission screen that the download started. */
    private fun answer(granted: Boolean) {
        // The started intent targets InvisibleActivity, which is built here to receive the
        // permission request.
        val asker = Robolectric.buildActivity(InvisibleActivity::class.java, started()).setup().get()
        val request = shadowOf(asker).lastRequestedPermission
        assertEquals(listOf(WRITE_EXTERNAL_STORAGE), request.requestedPermissions.toList())
        // The grant is given to the shadow application before the result arrives, so a later
        // permission check also passes.
        if (granted) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(WRITE_EXTERNAL_STORAGE)
        // 0 and -1 are PackageManager's granted and denied result codes.
        asker.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, intArrayOf(if (granted) 0 else -1))
        waitFor("the answer") { asker.isFinishing }
    }

    /**
     * Counts the requests enqueued into the shadow DownloadManager.
     */
    private fun enqueued() = Shadow.extract<ShadowDownloadManager>(activity.getSystemService(Context.DOWNLOAD_SERVICE)).requestCount

    @Test
    fun downloadManagerAppsShowTheirInstructionsOnce() {
        // With 1DM installed, its row opens an instructions dialog; confirming it launches 1DM
        // with the link and stores true under its package name.
        install("idm.internet.download.manager")
        qualitySheet()
        tap("Descargar")
        tap("1DM")
        waitFor("the instructions") { "Comenzar" in texts(dialog().window!!.decorView) }
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        val idm = started()
        assertEquals("idm.internet.download.manager", idm.`package`)
        assertEquals(video, idm.dataString)
        assertTrue(PreferenceManager.getDefaultSharedPreferences(activity).getBoolean("idm.internet.download.manager", false))
    }

    @Test
    fun severalSourcesShowTheChooserAndBrowserSourcesOpenTheBrowser() {
        // Two sources open a single-choice chooser; the second, labelled "(Navegador)", goes to
        // EmbedBrowser.
        sources("Latino" to video, "Subtitulado (Navegador)" to "https://player.example/embed/1")
        activity.binding.fab.performClick()
        waitFor("the chooser") { ShadowDialog.getLatestDialog()?.isShowing == true && "Selecciona" in texts(dialog().window!!.decorView) }
        assertTrue(texts(dialog().window!!.decorView).containsAll(listOf("Latino", "Subtitulado (Navegador)")))
        // Checks the second item, index 1, before confirming.
        dialog().checkItem(1)
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        val browser = started()
        assertEquals(EmbedBrowser::class.java.name, browser.component!!.className)
        assertEquals("https://player.example/embed/1", browser.getStringExtra("url"))
    }

    @Test
    fun aLinkNoDecoderTakesOpensTheBrowser() {
        // A page link, unlike the .mp4 one, opens EmbedBrowser at once, with no sheet shown.
        sources("Latino" to "https://player.example/page/1")
        activity.binding.fab.performClick()
        val browser = started()
        assertEquals(EmbedBrowser::class.java.name, browser.component!!.className)
        assertEquals("https://player.example/page/1", browser.getStringExtra("url"))
    }

    @Test
    fun aBrokenLinkOffersTheReport() {
        // This link is not registered on StandInServer, so decoding fails and the report dialog
        // appears.
        sources("Latino" to "https://player.example/gone.mp4")
        activity.binding.fab.performClick()
        waitFor("the report dialog") { ShadowDialog.getLatestDialog()?.isShowing == true && "Enlace dañado" in texts(dialog().window!!.decorView) }
        dialog().getActionButton(WhichButton.POSITIVE).performClick()
        val chooser = started()
        val mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        assertEquals("mailto:", mail.dataString)
        assertEquals("Kingred (Reporte)", mail.getStringExtra(Intent.EXTRA_SUBJECT))
        val body = mail.getStringExtra(Intent.EXTRA_TEXT)!!
        // The mail body holds the movie id, the broken link with the title, and the chosen
        // option's label.
        assertTrue(body, body.contains("ID: movie/9101\nEnlace: https://player.example/gone.mp4 ( Operación Marea Alta )\nOpción: Latino"))
    }

    @Test
    fun theSourcesFilesMessages() {
        fun message(text: String) {
            activity.binding.fab.performClick()
            waitFor("'$text'") { text in texts(activity.window.decorView) }
        }
        // Each state of the source file shows its own message: missing, unparsable text, and an
        // empty sources list.
        message("Contenido no disponible") // no file
        storage.put("SourcesM/9101.json", "sources: none")
        message("Error al leer fuentes")
        storage.put("SourcesM/9101.json", "{\"sources\":[]}")
        message("Archivo sin fuentes")
    }

    @Test
    fun theInterstitialShowsBeforePlayback() {
        // standIns sets loading to true so that no ad loads; clearing it lets this load start.
        InterstitialAdManager2.loading = false
        InterstitialAdManager2.load(activity)
        waitFor("the ad") { InterstitialAdManager2.interstitialAd != null }
        sources("Latino" to video)
        activity.binding.fab.performClick()
        val ad = started()
        assertEquals(AdActivity::class.java.name, ad.component!!.className)
        // While the ad activity is open, no sheet is shown yet.
        assertTrue(ShadowDialog.getLatestDialog()?.isShowing != true) // nothing resolved yet
        // Finishing the ad activity lets playback go on to the options sheet.
        Robolectric.buildActivity(AdActivity::class.java, ad).setup().get().finish()
        waitFor("the options") { ShadowDialog.getLatestDialog()?.isShowing == true && "Reproducir" in texts(dialog().window!!.decorView) }
    }
}
