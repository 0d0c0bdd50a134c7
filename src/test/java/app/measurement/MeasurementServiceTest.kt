/*
 * Tests the service-facing side of the measurement package against one AppMeasurement built on the
 * main looper. It covers parcelable round trips, a service host that runs requests and returns
 * trigger URIs to a listener, the install-referrer query, flag reads and service disconnects,
 * component initialisation, and the broadcast helpers. Every task is run synchronously with run(),
 * and no test idles the looper.
 */
package app.measurement

import android.app.Application
import android.app.BroadcastOptions
import android.content.ComponentName
import android.content.Intent
import android.os.Binder
import android.os.Bundle
import android.os.Looper
import android.os.Parcel
import android.os.Parcelable
import androidx.browser.customtabs.CustomTabsCallback
import com.google.android.gms.internal.measurement.zzbq
import customtabs.ActivityListener
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.util.concurrent.atomic.AtomicReference

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class MeasurementServiceTest {
    private val app = RuntimeEnvironment.getApplication()
    private val m = AppMeasurement(app, Looper.getMainLooper())
    private val request = RequestInfo(app.packageName)

    /**
     * Writes into a fresh Parcel, rewinds to position 0 (the creator reads from the current
     * position), and recycles the parcel once it has read back. A field that is written but not
     * read, or read in a different order, shows up as a mismatch in the callers.
     */
    private fun <T : Parcelable> roundTrip(value: T, creator: Parcelable.Creator<T>): T {
        val parcel = Parcel.obtain()
        value.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        return creator.createFromParcel(parcel).also { parcel.recycle() }
    }

    @Test
    fun parcelablesReadBackWhatTheyWrite() {
        val event = EventParcel("expired", EventParams(Bundle().apply { putLong("value", 3L) }), "app", 9L)
        val property = ConditionalUserProperty("app", "origin", UserAttributeParcel(4L, "gold", "tier", "app"), 5L, true,
            "purchase", null, 6L, event, 7L, event)
        val back = roundTrip(property, ConditionalUserProperty.CREATOR)
        // The UserAttributeParcel is built value first ("gold", then "tier"). The read-back must
        // still give name tier and value gold.
        assertEquals(listOf("app", "origin", "tier", "gold", 5L, true, "purchase", 6L, 7L),
            listOf(back.appId, back.origin, back.userProperty.name, back.userProperty.value, back.creationTimestamp,
                back.active, back.eventName, back.triggerTimeout, back.timeToLive))
        // The null argument must come back as null, while the expired event's bundle keeps its
        // long of 3.
        assertNull(back.timedOutEvent)
        assertEquals(3L, back.expiredEvent.params.bundle.getLong("value"))
        val payload = roundTrip(EventPayload(1L, byteArrayOf(1, 2), "n", Bundle().apply { putString("k", "v") }, 3, 4L, "o"), EventPayload.CREATOR)
        // Only the length of the byte array, 2, is compared. The distinct values 3 and 4 show that
        // the int flags and the long createdTime are not swapped.
        assertEquals(listOf(1L, "n", "v", 3, 4L, "o", 2), listOf(payload.timestamp, payload.name, payload.params.getString("k"),
            payload.flags, payload.createdTime, payload.origin, payload.data.size))
        assertEquals(arrayListOf(8), roundTrip(EventIdList.of(EventId(8)), EventIdList.CREATOR).ids)
        val session = roundTrip(SessionEvent(2, 10L, 20L), SessionEvent.CREATOR)
        assertEquals(listOf<Any>(2, 10L, 20L), listOf(session.code, session.startTime, session.endTime))
        val uris = roundTrip(ParcelableIntList(arrayListOf(ParcelableEvent("https://t.example/1", 1L))), ParcelableIntList.CREATOR)
        assertEquals("https://t.example/1", (uris.ids[0] as ParcelableEvent).uri)
        // Here the same parcel type carries a Double. 2.5 has to come back as a Double for
        // assertEquals to pass.
        assertEquals(2.5, roundTrip(UserAttributeParcel(1L, 2.5, "score", "app"), UserAttributeParcel.CREATOR).value)
    }

    @Test
    fun serviceSideHandlesRequestsAndSendsTriggerUrisThroughTheBinder() {
        val manager = MeasurementManager(m)
        var inits = 0
        object : LifecycleComponent(manager) {
            override fun onInit() { inits++ }
        }
        EmptyLifecycle(manager)
        val host = ServiceHost(manager)
        ServiceTask(host, request).run()
        ServiceTask(host, request).run()
        assertEquals(listOf(app.packageName, app.packageName), manager.handledAppIds)
        // The host handles both requests and records the app id twice, but the anonymous
        // component's onInit counts only 1.
        assertEquals(1, inits)

        // Trigger URIs are keyed by package name, which is the app id that request carries.
        manager.triggerUris[app.packageName] = listOf(ParcelableEvent("https://t.example/1", 1L))
        var received: List<*>? = null
        val stub = object : ListenerStub("app.measurement.IEventListener") {
            override fun onEventsReceived(list: MutableList<Any?>?) { received = list }
        }
        // The proxy and the stub share one interface descriptor. If they did not match, received
        // would stay null and the !! below would fail.
        ReturnTriggerUrisTask(host, request, Bundle(), ListenerProxy(stub, "app.measurement.IEventListener"), "app").run()
        assertEquals("https://t.example/1", (received!![0] as ParcelableEvent).uri)
    }

    @Test
    fun installReferrerQueryAsksThePlayStoreThenRefusesOnTheClient() {
        var asked: Bundle? = null
        // The fake referrer service checks the interface token and keeps the Bundle it was asked
        // with. It then replies with no exception and an empty Bundle.
        val referrer = object : Binder() {
            override fun onTransact(code: Int, data: Parcel, reply: Parcel?, flags: Int): Boolean {
                data.enforceInterface("com.google.android.finsky.externalreferrer.IGetInstallReferrerService")
                asked = data.readTypedObject(Bundle.CREATOR)
                reply!!.writeNoException()
                reply.writeTypedObject(Bundle(), 0)
                return true
            }
        }
        val task = TaskRunnable(InstallReferrerRequest(m, "com.example.app"), zzbq(referrer), null)
        // The query reaches the binder before the client side throws IllegalStateException, so
        // asked is already set when the throw is caught.
        assertThrows(IllegalStateException::class.java) { task.run() }
        assertEquals("com.example.app", asked!!.getString("package_name"))
    }

    @Test
    fun flagReadForAWaitingCallerAndServiceDisconnect() {
        val ref = AtomicReference<Any?>()
        ServiceTask2(m.analyticsManager, ref).run()
        // ServiceTask2, given the analytics manager and a reference, leaves true in the reference
        // for the waiting caller.
        assertEquals(true, ref.get())
        // A dynamic proxy whose methods all return null acts as a connected service. Running the
        // disconnect task must then clear it.
        m.serviceClient.service = java.lang.reflect.Proxy.newProxyInstance(javaClass.classLoader,
            arrayOf(IAppMeasurementService::class.java)) { _, _, _ -> null } as IAppMeasurementService
        ServiceTask2(ServiceConnection(m.serviceClient), ComponentName(app, "Service")).run()
        assertNull(m.serviceClient.service)
    }

    @Test
    fun componentsInitialiseOnceAndAreRefusedBeforeThat() {
        val before = m.componentCount
        val component = DefaultInitializable(m)
        // componentCount grows as soon as a component is constructed. ensureInitialized still
        // refuses the component until initialize() runs.
        assertEquals(before + 1, m.componentCount)
        assertThrows(IllegalStateException::class.java) { AppMeasurement.ensureInitialized(component) }
        val initialized = m.initializedCount.get()
        component.initialize()
        AppMeasurement.ensureInitialized(component)
        assertEquals(initialized + 1, m.initializedCount.get())
        // initialize() raises initializedCount by exactly one, and a second call throws.
        assertThrows(IllegalStateException::class.java) { component.initialize() }
    }

    @Test
    fun broadcastSharesIdentityAndMinimizedIsForwarded() {
        val options = BroadcastOptionsHelper.enableShareIdentity(BroadcastOptions.makeBasic())
        // enableShareIdentity returns options with share-identity turned on, and those options are
        // passed on as a Bundle.
        assertTrue(options.isShareIdentityEnabled)
        BroadcastHelper.sendBroadcast(app, Intent("com.example.PING"), options.toBundle())
        // Robolectric's application shadow records sent broadcasts, so the action of the last one
        // shows the intent went out.
        assertEquals("com.example.PING", shadowOf(app).broadcastIntents.last().action)

        var minimized: Bundle? = null
        val extras = Bundle()
        AppBackgroundTask(ActivityListener(object : CustomTabsCallback() {
            override fun onMinimized(extras: Bundle) { minimized = extras }
        }), extras, 1).run()
        // assertSame checks that AppBackgroundTask hands onMinimized the very Bundle it was given.
        assertSame(extras, minimized)
    }
}
