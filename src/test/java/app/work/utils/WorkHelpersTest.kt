/*
 * Starts WorkManager on the Robolectric application, runs a WaitingWorker through the processor
 * and stops it with StopWorkRunnable. It then checks the stop reason the worker receives. A second
 * test checks which capabilities buildNetworkRequest sets. background runs calls on a new thread
 * and joins it, and waitFor advances the main looper in 10 ms steps for up to 5 s until a
 * condition holds. The worker and the test share state through the companion's latch and volatile
 * field.
 */
package app.work.utils

import android.content.Context
import android.net.NetworkCapabilities.NET_CAPABILITY_INTERNET
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED
import android.net.NetworkCapabilities.NET_CAPABILITY_NOT_VPN
import android.net.NetworkCapabilities.NET_CAPABILITY_TRUSTED
import android.net.NetworkCapabilities.TRANSPORT_WIFI
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import androidx.work.Configuration
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.impl.StartStopToken
import androidx.work.impl.WorkManagerImpl
import androidx.work.impl.model.WorkGenerationalId
import app.work.OneTimeWorkRequest
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WorkHelpersTest {

    /**
     * Opens the latch once doWork starts, then loops until stopped or until 5 s pass. This keeps
     * the worker running when the stop arrives.
     */
    class WaitingWorker(context: Context, params: WorkerParameters) : Worker(context, params) {
        override fun doWork(): Result {
            running.countDown()
            val end = System.currentTimeMillis() + 5000
            while (!isStopped && System.currentTimeMillis() < end) Thread.sleep(10)
            return Result.success()
        }

        override fun onStopped() {
            // Records stopReason so the test thread can read it.
            stoppedWith = stopReason
        }
    }

    companion object {
        /**
         * A one-shot latch: the first doWork opens it, and nothing here resets it.
         */
        val running = CountDownLatch(1)
        /**
         * Volatile because the worker thread writes it and the test thread polls it; -1 means
         * onStopped has not run yet.
         */
        @Volatile var stoppedWith = -1
    }

    /**
     * Room refuses database access on the main thread by default, so the DAO and processor calls
     * run on their own thread, which is then joined.
     */
    private fun background(block: () -> Unit) = thread { block() }.join()

    private fun waitFor(done: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!done() && System.currentTimeMillis() < end) shadowOf(Looper.getMainLooper()).idleFor(10, TimeUnit.MILLISECONDS)
    }

    @Test
    fun builtRequestRunsItsWorkerAndStopWorkRunnableStopsIt() {
        val context = RuntimeEnvironment.getApplication()
        WorkManager.initialize(context, Configuration.Builder().build())
        val work = WorkManagerImpl.getInstance(context)
        // The built request's workSpec has to name WaitingWorker, so that starting it runs doWork.
        val request = OneTimeWorkRequest.OneTimeWorkRequestBuilder(WaitingWorker::class.java).buildInternal()
        assertEquals(WaitingWorker::class.java.name, request.workSpec.workerClassName)

        // Generation 0 matches the freshly built request. The same token is used both to start the
        // work and to stop it.
        val token = StartStopToken(WorkGenerationalId(request.stringId, 0))
        background {
            work.workDatabase.workSpecDao().insertWorkSpec(request.workSpec)
            // The work spec has to be inserted before startWork, which returns true once the work
            // has started.
            assertTrue(work.processor.startWork(token))
        }
        waitFor { running.count == 0L }

        // The stop reason passed here is expected to reach onStopped unchanged.
        background { StopWorkRunnable(work.processor, token, false, WorkInfo.STOP_REASON_CANCELLED_BY_APP).run() }
        waitFor { stoppedWith != -1 }
        assertEquals(WorkInfo.STOP_REASON_CANCELLED_BY_APP, stoppedWith)
    }

    @Test
    fun networkRequestHasTheAskedCapabilitiesAndDropsTheOtherDefaults() {
        // NetworkRequest.Builder starts with NOT_RESTRICTED and TRUSTED set. The checks below
        // expect only the asked capabilities to remain.
        val request = buildNetworkRequest(intArrayOf(NET_CAPABILITY_INTERNET, NET_CAPABILITY_NOT_VPN), intArrayOf(TRANSPORT_WIFI)).wrapped!!
        assertTrue(request.hasCapability(NET_CAPABILITY_INTERNET))
        assertTrue(request.hasCapability(NET_CAPABILITY_NOT_VPN))
        assertFalse(request.hasCapability(NET_CAPABILITY_NOT_RESTRICTED))
        assertFalse(request.hasCapability(NET_CAPABILITY_TRUSTED))
        assertTrue(request.hasTransport(TRANSPORT_WIFI))
    }
}
