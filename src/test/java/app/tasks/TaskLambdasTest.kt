/*
 * Runs ResultRunnable, DispatchRunnable and TaskRunnable directly, each with an int passed
 * alongside its targets, and checks the effect on the objects it was given. Each test pairs one
 * int value with one kind of target. The store case checks target id allocation and the stream
 * token. The page case checks a single capture and the tester's timeout. The last case checks that
 * the mutation tables can't be created twice and that a failed font load is reported to the
 * callback only once.
 */
package app.tasks

import android.app.Activity
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteException
import android.os.Looper
import android.webkit.WebView
import com.google.protobuf.ByteString
import androidx.core.provider.FontRequest
import androidx.emoji2.text.e_2
import core.Query
import emoji.EmojiMetadata
import knf.work.tools.decoder.WebJS
import knf.work.tools.decoder.WebTester
import kotlin.jvm.internal.Ref
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class TaskLambdasTest {

    @Test
    fun storeBranchesAllocateTargetsTwoApartAndKeepTheStreamToken() {
        val store = QueryStore()
        // This sequence number, set before any allocation, is expected to appear in the target
        // records.
        store.persistence.referenceTracker().sequenceNumber = 7
        val first = QueryStore.Allocation()
        val second = QueryStore.Allocation()
        ResultRunnable(store, first, Query("rooms"), 0).run()
        ResultRunnable(store, second, Query("users"), 0).run()
        // Ids go up in steps of 2: the first target gets 2, the second gets 4, which leaves 6 as
        // the generator's next id.
        assertEquals(2, first.targetId)
        assertEquals(4, second.targetId)
        assertEquals(6, store.targetIdGenerator.nextId)
        assertEquals(7L, second.targetRecord.sequenceNumber)
        assertEquals(TargetPurpose.LISTEN, second.targetRecord.purpose)
        assertSame(second.targetRecord, store.targetCache.targets[4])

        // With 0 and a ByteString, the runnable stores the bytes as the mutation queue's stream
        // token.
        DispatchRunnable(0, store, ByteString.copyFromUtf8("token")).run()
        assertEquals("token", store.mutationQueue.streamToken.toStringUtf8())
    }

    @Test
    fun pageBranchesCaptureThePageOnceAndTimeOutTheTester() {
        val page = WebJS(RuntimeEnvironment.getApplication())
        val captured = mutableListOf<String>()
        page.callback = { captured += it }
        val done = Ref.BooleanRef()
        // Both runs share one BooleanRef, and only one capture is expected after them.
        repeat(2) { DispatchRunnable(1, done, page).run() }
        // Runs the posted page callback so that captured is filled.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(1, captured.size)
        assertTrue(captured[0].startsWith("<html>"))

        val tester = Robolectric.buildActivity(WebTester::class.java).get()
        val webView = WebView(tester)
        // With 1 and a tester, the runnable ends the test run: it sets RESULT_CANCELED, destroys
        // the WebView and finishes the activity.
        ResultRunnable(Ref.BooleanRef(), tester, webView, 1).run()
        assertEquals(Activity.RESULT_CANCELED, shadowOf(tester).resultCode)
        assertTrue(shadowOf(webView).wasDestroyCalled())
        assertTrue(tester.isFinishing)
    }

    @Test
    fun mutationTablesAreMadeOnceAndAMissingFontProviderIsReportedToTheLoadersCallback() {
        val db = SQLiteDatabase.create(null)
        // The first run creates the mutations table, which the insert below depends on.
        TaskRunnable(DatabaseSchema(db), 0).run()
        db.execSQL("INSERT INTO mutations (uid, batch_id) VALUES ('ana', 1)")
        // A second run on the same database throws, because the tables are already there.
        assertThrows(SQLiteException::class.java) { TaskRunnable(DatabaseSchema(db), 0).run() }

        val failures = mutableListOf<Throwable>()
        val callback = object : e_2.Callback {
            override fun b(metadata: EmojiMetadata) = error("no font was served")
            override fun a(error: Throwable) { failures += error }
        }
        // The authority names no installed provider, so loading the font must fail.
        val request = FontRequest("fonts.example", "com.example.fonts", "Emoji", emptyList())
        val loader = e_2.b_2(RuntimeEnvironment.getApplication(), request, callback)
        TaskRunnable(loader, 1).run()
        assertEquals(1, failures.size)
        assertNull(loader.h)
        TaskRunnable(loader, 1).run()
        // The second run adds no new failure, so the callback hears the failure only once.
        assertEquals(1, failures.size)
    }
}
