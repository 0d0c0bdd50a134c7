/*
 * Recovery after a failed read of a sources file is tested. Each test hands an already failed task
 * to FetchCompleteListener.onComplete, then polls with waitFor, because the retry finishes
 * asynchronously. In the first test a JSON file is put at SourcesT/s1.json beforehand, and its one
 * chapter must show up in sourcesFlow with no callback. In the second test nothing is put, so the
 * callback must run once and sourcesFlow must stay null.
 */
package source.picker

import app.details.put
import app.details.standIns
import app.details.waitFor
import com.google.android.gms.tasks.Tasks
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** A failed first read of a series' sources file is retried once; a failed retry runs the callback. */
@RunWith(RobolectricTestRunner::class)
class FetchCompleteListenerTest {
    /**
     * Tasks.forException gives a task that has already failed, so onComplete sees a failed read
     * without any storage call.
     */
    private val failed = Tasks.forException<ByteArray>(Exception("read failed"))

    @Test
    fun aFailedFirstReadIsRetried() {
        val storage = standIns()
        storage.put("SourcesT/s1.json", """{"seasons":[{"season":"1","chapter":"3","url":"https://player.example/s1.mp4"}]}""")
        val model = SourcesViewModel()
        var called = 0
        FetchCompleteListener(model, 1, "s1", "Serie", null) { called++ }.onComplete(failed)
        waitFor("the retry's seasons") { model.sourcesFlow.value != null }
        // The JSON gives the chapter as the string "3" and names no source. The parsed chapter is
        // expected to hold the number 3 and a single source named "Unique".
        val chapter = model.sourcesFlow.value!!.seasons["1"]!!.single()
        assertEquals(3, chapter.chapter)
        assertEquals("Unique", chapter.sources.single().name)
        assertEquals(0, called)
    }

    @Test
    fun aFailedRetryRunsTheCallback() {
        // Nothing is put into storage here, so the retry also has nothing to read.
        standIns()
        val model = SourcesViewModel()
        var called = 0
        FetchCompleteListener(model, 2, "s1", "Serie", null) { called++ }.onComplete(failed)
        waitFor("the callback") { called == 1 }
        assertNull(model.sourcesFlow.value)
    }
}
