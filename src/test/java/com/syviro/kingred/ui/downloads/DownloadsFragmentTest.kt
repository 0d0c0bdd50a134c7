/*
 * Drives the downloads screen against real files written into the activity's external "Downloads"
 * folder. Each test writes files, commits the fragment, then polls the list until background
 * loading has filled the rows. The helpers build on each other: `waitUntil` runs the main looper
 * and lays the list out so its children exist, `rows` and `row` read the laid-out holders, and
 * `menu` and `delete` click through a row's popup and the confirm dialog. Playback and saving are
 * checked through the intents the activity records, and deletion through both the rows and the
 * folder.
 */
package com.syviro.kingred.ui.downloads

import android.app.Activity
import android.content.Intent
import android.content.pm.PackageInfo
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Looper
import android.widget.PopupMenu
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.FileProvider
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.RecyclerView
import app.downloads.DownloadsAdapter.ItemViewHolder
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.syviro.kingred.R
import java.io.File
import java.io.FileInputStream
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowMediaMetadataRetriever
import org.robolectric.shadows.ShadowPopupMenu
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource

/** The downloads screen hosted in a plain activity, over made-up files in its folder. */
@RunWith(RobolectricTestRunner::class)
class DownloadsFragmentTest {
    private lateinit var activity: AppCompatActivity
    private lateinit var folder: File
    private lateinit var list: RecyclerView

    @Before
    fun setUp() {
        // Runs anything already queued on the main looper before this test builds its own
        // activity.
        shadowOf(Looper.getMainLooper()).idle()
        // FileProvider keeps the roots it read in a static map; each test has its own folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
        // The retriever's made-up metadata is keyed by the file's first line.
        DataSource.setFileDescriptorTransform { fd, _ ->
            FileInputStream(fd).bufferedReader().readLine()
        }
        // `setup()` takes the activity through create, start and resume, so a fragment can be
        // committed into it at once; the folder is the one the play test's content URI reaches
        // through the `external_files/Downloads` path.
        activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        folder = activity.getExternalFilesDir("Downloads")!!
    }

    @After
    fun tearDown() = DataSource.reset()

    /**
     * `size` is the file's total length: the text comes first and is padded with zero bytes, so
     * `("alpha\n", 1536)` writes 6 text bytes and 1530 zeros. `size` must be at least the text
     * length, or the padding array's size is negative and the call throws. The first line of text
     * is also the key the made-up retriever metadata is found under.
     */
    private fun file(name: String, text: String = "", size: Int = 0) = File(folder, name).apply {
        writeBytes(text.toByteArray() + ByteArray(size - text.length))
    }

    /**
     * `commitNow` creates the fragment's view before returning, so the list can be looked up right
     * after.
     */
    private fun open() {
        activity.supportFragmentManager.beginTransaction()
            .add(android.R.id.content, DownloadsFragment()).commitNow()
        list = activity.findViewById(R.id.list)
    }

    /**
     * Polls for up to five seconds. Each pass idles the main looper, then measures and lays the
     * list out at 1080×1920 so the RecyclerView creates child views for new items. The short sleep
     * gives background loading time to post its results. If the condition never holds, `check`
     * throws "timed out".
     */
    private fun waitUntil(what: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (true) {
            shadowOf(Looper.getMainLooper()).idle()
            list.measure(0, 0)
            list.layout(0, 0, 1080, 1920)
            if (what()) return
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
        }
    }

    /**
     * Only the children that are laid out at that moment, not every item of the adapter.
     */
    private fun rows() = (0 until list.childCount).map { list.getChildViewHolder(list.getChildAt(it)) as ItemViewHolder }

    /**
     * Sorted so assertions don't depend on the order the rows were loaded in. A title is the file
     * name without its extension.
     */
    private fun titles() = rows().map { it.titleView.text.toString() }.sorted()

    /**
     * Throws NoSuchElementException when no row has that title.
     */
    private fun row(title: String) = rows().first { it.titleView.text == title }

    /**
     * Clicking the row opens its popup. The item must be visible before it is run, so a hidden
     * menu entry fails here instead of running anyway.
     */
    private fun menu(title: String, item: Int) {
        row(title).clickArea.performClick()
        val popup: PopupMenu = ShadowPopupMenu.getLatestPopupMenu()
        assertTrue(popup.menu.findItem(item).isVisible)
        popup.menu.performIdentifierAction(item, 0)
    }

    /**
     * Picks the delete entry and confirms it with the dialog's positive button.
     */
    private fun delete(title: String) {
        menu(title, R.id.menu_eliminar)
        (ShadowDialog.getLatestDialog() as MaterialDialog).getActionButton(WhichButton.POSITIVE).performClick()
    }

    @Test
    fun listsFilesWithNameSizeAndDuration() {
        // Durations are in milliseconds: 3725000 ms is 1 h 2 min 5 s and shows as "1:02:05", while
        // 65000 ms is 65 s and shows as "01:05" without an hour part.
        ShadowMediaMetadataRetriever.addMetadata("alpha", MediaMetadataRetriever.METADATA_KEY_DURATION, "3725000")
        ShadowMediaMetadataRetriever.addMetadata("beta", MediaMetadataRetriever.METADATA_KEY_DURATION, "65000")
        file("alpha.mp4", "alpha\n", 1536)
        file("beta.mkv", "beta\n", 3 * 1024 * 1024)
        open()
        // Durations arrive after the rows appear, so the wait holds until neither row still shows
        // the "00:00" placeholder.
        waitUntil { rows().size == 2 && rows().none { it.durationView.text == "00:00" } }

        // 1536 bytes shows as "1.5 kB" and 3×1024×1024 bytes as "3 MB".
        assertEquals("1.5 kB", row("alpha").subtitleView.text)
        assertEquals("1:02:05", row("alpha").durationView.text)
        assertEquals("3 MB", row("beta").subtitleView.text)
        assertEquals("01:05", row("beta").durationView.text)
    }

    @Test
    fun emptyFileShowsEmptyAndEmptyFolderShowsNoRows() {
        open()
        // A single pass of idling and layout; by then the empty folder has been read, so the
        // adapter holds no items.
        waitUntil { true }
        assertEquals(0, list.adapter!!.itemCount)

        file("blank.mp4")
        // The fragment is removed and added again so the folder is read afresh with the new
        // zero-byte file in it.
        activity.supportFragmentManager.beginTransaction().remove(activity.supportFragmentManager.fragments[0]).commitNow()
        open()
        waitUntil { rows().size == 1 }
        assertEquals("Empty", row("blank").subtitleView.text)
    }

    @Test
    fun playOpensTheFileInTheRecommendedPlayerWithReadPermission() {
        // With this package installed, the play button opens the file in that player directly.
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.dgdev.dgplayer" })
        file("alpha.mp4", "alpha\n", 10)
        open()
        waitUntil { rows().size == 1 }

        row("alpha").menuButton.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("com.dgdev.dgplayer", intent.`package`)
        // The URI is built from the app's FileProvider authority and its `external_files` root,
        // not from the raw file path.
        assertEquals("content://com.syviro.kingred.fileprovider/external_files/Downloads/alpha.mp4", intent.data.toString())
        assertEquals("alpha", intent.getStringExtra("title"))
        assertTrue(intent.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
    }

    @Test
    fun playWithoutThePlayerOpensItsStorePageAndWithThePrefOffTheChooser() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(activity)
        file("alpha.mp4", "alpha\n", 10)
        open()
        waitUntil { rows().size == 1 }

        // No pref has been written yet and the player isn't installed, so the click leads to the
        // player's store page.
        row("alpha").menuButton.performClick()
        assertEquals(Uri.parse("market://details?id=com.dgdev.dgplayer"), shadowOf(activity).nextStartedActivity.data)

        // `commit` writes synchronously, so the next click already sees the pref off and builds a
        // chooser.
        prefs.edit().putBoolean("use_rec_player", false).commit()
        row("alpha").menuButton.performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val play = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals("video/*", play.type)
        assertTrue(play.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        // Clears the prefs so later tests start from the defaults.
        prefs.edit().clear().commit()
    }

    @Test
    fun saveAsCopiesToTheChosenDocumentDeletesTheOriginalAndReloads() {
        val original = file("alpha.mp4", "alpha\n", 3000)
        val bytes = original.readBytes()
        file("beta.mp4", "beta\n", 10)
        open()
        waitUntil { rows().size == 2 }

        // a document that can't be opened saves nothing, and the user is told
        menu("alpha", R.id.menu_compartir)
        val failed = shadowOf(activity).nextStartedActivityForResult.intent
        // The returned URI points into a cache subfolder that doesn't exist, so the copy can't be
        // opened; the toast is shown and the original stays in place.
        shadowOf(activity).receiveResult(failed, Activity.RESULT_OK, Intent().setData(Uri.fromFile(File(activity.cacheDir, "gone/chosen.mp4"))))
        assertEquals("No se pudo guardar el archivo", ShadowToast.getTextOfLatestToast())
        assertTrue(original.exists())

        menu("alpha", R.id.menu_compartir)
        val request = shadowOf(activity).nextStartedActivityForResult.intent
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, request.action)
        assertEquals("video/mp4", request.type)
        assertEquals("alpha.mp4", request.getStringExtra(Intent.EXTRA_TITLE))

        // The target is created empty so it exists before the result arrives; after the save it
        // must hold exactly the original's bytes.
        val target = File(activity.cacheDir, "chosen.mp4").apply { createNewFile() }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, Intent().setData(Uri.fromFile(target)))
        // Once the copy is done, the original is deleted and the list is reloaded, leaving only
        // the other file.
        waitUntil { titles() == listOf("beta") }
        assertFalse(original.exists())
        assertTrue(bytes.contentEquals(target.readBytes()))
    }

    @Test
    fun deleteAsksThenRemovesTheFileAndItsRow() {
        file("alpha.mp4", "alpha\n", 10)
        open()
        waitUntil { rows().size == 1 }

        menu("alpha", R.id.menu_eliminar)
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        // The negative button dismisses the dialog without deleting anything.
        dialog.getActionButton(WhichButton.NEGATIVE).performClick()
        assertEquals(listOf("alpha"), titles())

        delete("alpha")
        waitUntil { rows().isEmpty() && !File(folder, "alpha.mp4").exists() }
    }

    @Test
    fun laterDeletesRemoveTheirOwnRows() {
        file("a.mp4", "a\n", 10)
        file("b.mp4", "b\n", 10)
        file("c.mp4", "c\n", 10)
        open()
        waitUntil { rows().size == 3 }
        // Rows bound before a delete keep the positions they were bound at.
        val order = rows().map { it.titleView.text.toString() }
        // The first and second rows of the original order are deleted one after the other; each
        // delete has to remove its own file and row, not whichever row now sits at that position.
        delete(order[0])
        waitUntil { rows().size == 2 }
        delete(order[1])
        waitUntil { rows().size == 1 && !File(folder, order[1] + ".mp4").exists() }

        assertEquals(listOf(order[2]), titles())
        // Only the untouched file is left in the folder.
        assertEquals(listOf(order[2] + ".mp4"), folder.list()!!.toList())
    }
}
