/*
 * Runs the measurement tasks one at a time against a recording fake of IAppMeasurementService. It
 * checks what reached the service, in which order, and what state AppMeasurement kept. The fake
 * built by service() appends each method name to calls and keeps the latest arguments per name in
 * args. Only getAppInstanceId returns a value, and a down service throws RemoteException instead.
 * Tasks that post to the main looper are advanced with idle. Feature flags are switched by writing
 * into m.config.values under the flag's name. JUnit makes a new instance per test, so each test
 * gets its own m, calls and args.
 */
package app.measurement

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.os.RemoteException
import androidx.preference.PreferenceManager
import com.google.android.gms.internal.measurement.zzcu
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog
import java.lang.reflect.Proxy
import java.time.Duration
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasurementTasksTest {
    private val app = RuntimeEnvironment.getApplication()
    private val m = AppMeasurement(app, Looper.getMainLooper())
    private val uploader = m.serviceClient
    private val request = RequestInfo(app.packageName)
    private val calls = mutableListOf<String>()
    /**
     * Holds only the latest arguments per method name, so a second call to the same method
     * overwrites the first.
     */
    private val args = mutableMapOf<String, Array<Any?>>()

    /** A measurement service that records its calls; a down one throws on every call. */
    private fun service(down: Boolean = false) = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(IAppMeasurementService::class.java)) { _, method, a ->
        if (down) throw RemoteException("down")
        calls += method.name
        args[method.name] = a ?: emptyArray()
        // getAppInstanceId answers id-1, and every other method returns null.
        if (method.name == "getAppInstanceId") "id-1" else null
    } as IAppMeasurementService

    /**
     * idleFor moves Robolectric's paused main looper forward by ms and runs whatever is due by
     * then. The default of 0 runs only what is already due.
     */
    private fun idle(ms: Long = 0) = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms))

    @Test
    fun appLaunchAndBackgroundReachTheService() {
        AppLaunchTask(uploader, request).run()
        // No service is set yet, so the launch sends nothing.
        assertTrue(calls.isEmpty())
        uploader.service = service()
        uploader.pending += EventParcel("first_open", EventParams(Bundle()), "app", 1L)
        AppLaunchTask(uploader, request).run()
        // With the flag off, onAppLaunch goes first and the pending first_open event follows.
        assertEquals(listOf("onAppLaunch", "logEvent"), calls)
        assertTrue(m.lifecycleTracker.sessionStartTime > 0)
        // With the flag on, pending data goes out before the launch.
        m.config.values[FeatureFlags.APP_LAUNCH.name] = true
        uploader.pending += EventParcel("e", EventParams(Bundle()), "app", 2L)
        AppLaunchTask(uploader, request).run()
        // drop(2) skips the two calls from the earlier launch and leaves only the order of the
        // flag-on run.
        assertEquals(listOf("logEvent", "onAppLaunch"), calls.drop(2))
        AppBackgroundTask(uploader, request, 0).run()
        assertEquals("onAppBackgrounded", calls.last())
        // finished counts the three runs that reached a service: the second and third launch plus
        // the background task. The first launch had no service.
        assertEquals(3, uploader.finished)
    }

    @Test
    fun appInstanceIdIsFetchedAndCachedAndDeniedConsentClearsIt() {
        uploader.service = service()
        val ref = AtomicReference<Any?>()
        AppInstanceIdFetcher(uploader, ref, request).run()
        assertEquals("id-1", ref.get())
        // One fetch stores id-1 both in the caller's reference and in the analytics manager's
        // cache.
        assertEquals("id-1", m.analyticsManager.appInstanceIdRef.get())
        var answered: Bundle? = null
        val receiver = zzcu { answered = it }
        ConsentFetchTask(uploader, request, receiver).run()
        // The consent fetch puts the id into its answer under key r.
        assertEquals("id-1", answered!!.getString("r"))

        // Removing ANALYTICS_STORAGE from the granted set denies it. The next fetch then yields
        // null and clears the id in the analytics manager and in consentSettings.
        m.consentSettings.getConsentStatus().granted.remove(ConsentType.ANALYTICS_STORAGE)
        AppInstanceIdFetcher(uploader, ref, request).run()
        assertNull(ref.get())
        assertNull(m.analyticsManager.appInstanceIdRef.get())
        assertNull(m.consentSettings.appInstanceId.get())
        ConsentFetchTask(uploader, request, receiver).run()
        assertNull(answered!!.getString("r"))
        // The service sees getAppInstanceId only twice across the four tasks.
        assertEquals(listOf("getAppInstanceId", "getAppInstanceId"), calls)
    }

    @Test
    fun storageConsentAndBatchStatusReachTheServiceAndFailuresLogTheRow() {
        uploader.service = service()
        ConsentSendTask(uploader).run()
        BatchUploadTask(uploader, request, SessionEvent(1, 7L, 9L)).run()
        // ConsentSendTask reaches the service as resetAnalyticsData, and BatchUploadTask reaches
        // it as registerCallback.
        assertEquals(listOf("resetAnalyticsData", "registerCallback"), calls)
        assertEquals(2, uploader.batchStatusUpdates)
        uploader.service = service(down = true)
        BatchUploadTask(uploader, request, SessionEvent(1, 7L, 9L)).run()
        // With the service throwing, the update count stays at 2. The log under tag FA names row
        // 7, which is the SessionEvent's start time (SessionEvent(1, 7, 9)).
        assertEquals(2, uploader.batchStatusUpdates)
        assertTrue(ShadowLog.getLogsForTag("FA").any { it.msg.startsWith("[sgtm] Failed to update batch upload status, rowId, exception: 7,") })
    }

    @Test
    fun clearingAConditionalPropertySendsItWithoutAValue() {
        uploader.service = service()
        val bundle = Bundle().apply {
            putString("name", "tier")
            putString("app_id", "app")
            putLong("creation_timestamp", 5L)
            putString("expired_event_name", "tier_expired")
        }
        m.enabled = false
        TaskRunnable(m.analyticsManager, bundle).run()
        // With measurement disabled, the clearing task sends nothing.
        assertTrue(calls.isEmpty())
        m.enabled = true
        TaskRunnable(m.analyticsManager, bundle).run()
        // Argument 0 is the ConditionalUserProperty built from the bundle. Its user property keeps
        // the name tier but has a null value.
        val sent = args.getValue("setConditionalUserProperty")[0] as ConditionalUserProperty
        assertEquals("tier", sent.userProperty.name)
        assertNull(sent.userProperty.value)
        assertEquals(5L, sent.creationTimestamp)
        assertEquals("tier_expired", sent.expiredEvent.name)
    }

    @Test
    fun defaultParametersKeepOnlyValidTypesAndNames() {
        uploader.service = service()
        // The stored defaults start with old and gone. The new params pass gone as null.
        m.consentSettings.defaultParams.set(Bundle().apply { putString("old", "x"); putString("gone", "y") })
        val params = Bundle().apply {
            putString("s", "text")
            putLong("l", 1L)
            putDouble("d", 2.0)
            putInt("i", 3)
            putStringArrayList("list", arrayListOf("a"))
            putString("firebase_x", "reserved")
            putString("long", "x".repeat(501))
            putString("gone", null)
        }
        DefaultParamsTask(m.analyticsManager, params).run()
        val stored = m.consentSettings.defaultParams.get()
        // Traced: s, l and d are kept, while the Int i, the name firebase_x and the 501-character
        // value are refused. gone is removed by its null, and old survives because the new params
        // merge into the stored ones.
        assertEquals(setOf("old", "s", "l", "d"), stored.keySet())
        // Only the list is a type events take that defaults do not (diagnostic 27).
        assertEquals(listOf(27), m.analyticsManager.eventLogger.codes)
        // The service receives a bundle equal to the stored one.
        assertEquals(stored, args.getValue("setDefaultEventParameters")[0])
    }

    @Test
    fun defaultParametersAreCappedAndClearingReachesTheServiceOnlyWithTheFlag() {
        uploader.service = service()
        val many = Bundle().apply { for (i in 10 until 40) putLong("p$i", i.toLong()) }
        DefaultParamsTask(m.analyticsManager, many).run()
        // Thirty longs, p10 to p39, go in. The kept set is p10 to p34, 25 of them, and code 26 is
        // logged.
        assertEquals((10 until 35).map { "p$it" }.toSet(), m.consentSettings.defaultParams.get().keySet())
        assertEquals(listOf(26), m.analyticsManager.eventLogger.codes)
        m.eventUtils.serviceVersion = 201500000
        DefaultParamsTask(m.analyticsManager, many).run()
        // With m.eventUtils.serviceVersion at 201500000, all 30 are kept.
        assertEquals(30, m.consentSettings.defaultParams.get().size())

        calls.clear()
        DefaultParamsTask(m.analyticsManager, Bundle()).run()
        assertTrue(m.consentSettings.defaultParams.get().isEmpty)
        // An empty bundle clears the stored defaults. While DEFAULT_PARAMS is off, the service is
        // not told.
        assertTrue(calls.isEmpty())
        m.config.values[FeatureFlags.DEFAULT_PARAMS.name] = true
        DefaultParamsTask(m.analyticsManager, Bundle()).run()
        // With the flag on, the same clear reaches the service as setDefaultEventParameters.
        assertEquals(listOf("setDefaultEventParameters"), calls)
    }

    @Test
    fun deferredPropertyResetConfigRefreshAndTimedCallbackRunAsScheduled() {
        DeferredEventTask(m.analyticsManager, "app", "level", 3L, 42L).run()
        // The deferred task stores the user property level with its timestamp, 42.
        assertEquals(42L, m.analyticsManager.userProperties.getValue("level").timestamp)
        m.analyticsManager.appInstanceIdRef.set("id")
        ResetTask(m.analyticsManager, m).schedule(0)
        // ResetTask is posted to the main looper, so nothing is cleared until idle() runs it.
        idle()
        assertTrue(m.analyticsManager.userProperties.isEmpty())
        assertNull(m.analyticsManager.appInstanceIdRef.get())

        ConfigRefreshTask(ConfigRefresher(m)).run()
        // refreshDelay is read by reflection from a static Field. Idling 1 ms short of it leaves
        // runs at 0, and the last millisecond brings runs to 1.
        val delay = FeatureFlags.refreshDelay.get(null) as Long
        idle(delay - 1)
        assertEquals(0, m.refreshScheduler.runs)
        idle(1)
        assertEquals(1, m.refreshScheduler.runs)

        var handled = 0L
        // The runnable hands its long, 99, to the callback when run.
        TimedTargetRunnable({ handled = it }, 99L).run()
        assertEquals(99L, handled)
    }

    @Test
    fun tcfPreferenceChangesScheduleOneUpdate() {
        val prefs = PreferenceManager.getDefaultSharedPreferences(app)
        prefs.registerOnSharedPreferenceChangeListener(ConsentPrefsListener(m.analyticsManager))
        prefs.edit().putString("IABTCF_TCString", "CP1").commit()
        prefs.edit().putString("IABTCF_TCString", "CP2").commit()
        prefs.edit().putInt("IABTCF_gdprApplies", 1).commit()
        idle(500)
        // Three commits land in the same window, yet after 500 ms tcfUpdateTask has run only once.
        // It kept the last TC string, CP2.
        assertEquals(1, m.analyticsManager.tcfUpdateTask.runs)
        assertEquals("CP2", m.analyticsManager.tcString)
        m.config.values[FeatureFlags.EXTENDED_TCF_KEYS.name] = true
        prefs.edit().putInt("IABTCF_gdprApplies", 0).commit()
        idle(500)
        // With EXTENDED_TCF_KEYS on, a gdprApplies change on its own schedules a second run.
        assertEquals(2, m.analyticsManager.tcfUpdateTask.runs)
    }

    @Test
    fun activityResumeRestartsTheTimerLeavesBackgroundAndRetriesTriggerUris() {
        val tracker = m.lifecycleTracker
        val timer = tracker.engagementTimer
        // Flag off: the stored background state decides.
        ActivityResumedTask(tracker, 10L).run()
        // backgroundState has not been set yet, so the timer's startTime stays 0.
        assertEquals(0L, timer.startTime)
        m.consentSettings.backgroundState.set(true)
        // The timeout runnable is posted for 1000 ms and attached as pendingRunnable. Idling 1000
        // ms afterwards lets anything still posted run before the checks.
        tracker.backgroundTimeout.pendingRunnable = TimeoutRunnable(tracker).also { tracker.handler.postDelayed(it, 1000) }
        ActivityResumedTask(tracker, 20L).run()
        assertEquals(20L, timer.startTime)
        idle(1000)
        assertFalse(m.consentSettings.backgroundState.get())
        assertFalse(tracker.inBackground)
        assertTrue(tracker.resumeRecorder.lastResumeTime > 0)
        // Flag on: the tracker's own marker decides, and a pending trigger-URI registration is retried.
        m.config.values[FeatureFlags.resumeResetFlag.name] = true
        m.config.values[FeatureFlags.triggerUriRetryFlag.name] = true
        m.consentSettings.backgroundState.set(true)
        m.analyticsManager.triggerUriRetryPending = true
        ActivityResumedTask(tracker, 30L).run()
        // With resumeResetFlag on, inBackground is still false, so the stored true state is
        // ignored and startTime stays 20. The retry flag clears triggerUriRetryPending.
        assertEquals(20L, timer.startTime)
        assertFalse(m.analyticsManager.triggerUriRetryPending)
        tracker.inBackground = true
        ActivityResumedTask(tracker, 40L).run()
        // Once inBackground is set, the resume at 40 restarts the timer, which shows in lastTime.
        assertEquals(40L, timer.lastTime)
    }
}
