/*
 * Checks three future helpers. launchFuture runs a suspending block and links cancelling the
 * returned future to the coroutine. createFuture runs a block on an executor. traceFuture returns
 * an Operation whose result future and state LiveData both report the outcome. Every blocking get
 * is bounded to 5 s, so a future that never completes fails the test instead of hanging it.
 */
package app.work

import android.os.Looper
import androidx.work.Operation
import androidx.work.Tracer
import java.util.concurrent.CancellationException
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.awaitCancellation
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Assert.fail
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class FuturesTest {

    /**
     * A disabled tracer with empty sections, enough for traceFuture to call into.
     */
    private val tracer = object : Tracer {
        override fun isEnabled() = false
        override fun beginSection(label: String) {}
        override fun endSection() {}
        override fun beginAsyncSection(methodName: String, cookie: Int) {}
        override fun endAsyncSection(methodName: String, cookie: Int) {}
    }

    @Test
    fun launchFutureGivesTheBlocksResultAndCancellingItCancelsTheCoroutine() {
        assertEquals("done", launchFuture(Dispatchers.Default) { "done" }.get(5, TimeUnit.SECONDS))

        // Completed with the exception the coroutine receives when it is cancelled.
        val stopped = CompletableDeferred<Throwable?>()
        // As in WorkManager, cancelling the future cancels the Job of the context it was given.
        val future = launchFuture(Dispatchers.Default + Job()) {
            // Rethrowing lets the cancellation end the coroutine instead of the block returning
            // normally.
            try { awaitCancellation() } catch (e: CancellationException) { stopped.complete(e); throw e }
        }
        // Gives the coroutine time to reach awaitCancellation before the future is cancelled.
        Thread.sleep(100)
        future.cancel(true)
        val end = System.currentTimeMillis() + 5000
        // Polls for up to 5 s, because the cancellation reaches the coroutine on a Default
        // dispatcher thread.
        while (!stopped.isCompleted && System.currentTimeMillis() < end) Thread.sleep(10)
        assertTrue(stopped.isCompleted)
        assertTrue(future.isCancelled)
    }

    @Test
    fun createFutureRunsTheBlockOnTheExecutorAndPassesItsFailureOn() {
        val executor = Executors.newSingleThreadExecutor()
        assertEquals(42, executor.createFuture("answer") { 42 }.get(5, TimeUnit.SECONDS))
        try {
            // The block's exception comes back from get wrapped in an ExecutionException.
            executor.createFuture("broken") { throw IllegalStateException("no") }.get(5, TimeUnit.SECONDS)
            fail()
        } catch (e: ExecutionException) {
            assertTrue(e.cause is IllegalStateException)
        }
        executor.shutdown()
    }

    @Test
    fun traceFutureReportsSuccessOrTheFailure() {
        val executor = Executors.newSingleThreadExecutor()
        val ok = traceFuture(tracer, "ok", executor) { }
        assertEquals(Operation.SUCCESS, ok.result.get(5, TimeUnit.SECONDS))
        // The state LiveData is updated through the main looper, so the looper is run before state
        // is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(Operation.SUCCESS, ok.state.value)

        val failed = traceFuture(tracer, "failed", executor) { throw IllegalStateException("no") }
        try {
            failed.result.get(5, TimeUnit.SECONDS)
            fail()
        } catch (e: ExecutionException) {
            assertTrue(e.cause is IllegalStateException)
        }
        shadowOf(Looper.getMainLooper()).idle()
        // On failure, the FAILURE state carries the block's own exception.
        assertTrue((failed.state.value as Operation.State.FAILURE).throwable is IllegalStateException)
        executor.shutdown()
    }
}
