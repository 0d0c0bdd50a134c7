/*
 * Checks the singleton state of both interstitial managers (interstitialAd and loading) through
 * load, show and dismissal of the ad. Queued main-looper work is run with idle, and idleFor
 * advances the looper clock to reach the reload and retry delays. setUp clears both managers after
 * the app's start-up loads have run, so each test begins with no ad held and no load in flight.
 * closeAd finishes the AdActivity that a shown ad started, as a user closing it would.
 */
package app.startup

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkInfo
import android.os.Looper
import com.google.android.gms.ads.AdActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The interstitial managers' rules: one load at a time, retry, and the result of a shown ad. */
@RunWith(RobolectricTestRunner::class)
class InterstitialAdManagerTest {
    private val main = shadowOf(Looper.getMainLooper())
    private val results = mutableListOf<Boolean>()
    private lateinit var activity: Activity
    /**
     * Captured when the test instance is built, before any test turns the network off, so
     * online(true) can restore the original network info.
     */
    private val network: NetworkInfo? =
        (RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager).activeNetworkInfo

    @Before
    fun setUp() {
        main.idle() // the app's own start-up loads
        // The reset comes after the idle above, so a start-up load can't set an ad again once it
        // has been cleared.
        InterstitialAdManager2.interstitialAd = null
        InterstitialAdManager2.loading = false
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.loading = false
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
    }

    private fun online(on: Boolean) {
        val cm = activity.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(if (on) network else null)
    }

    /** Closes the placeholder ad the activity started, as the user would. */
    private fun closeAd() {
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(AdActivity::class.java.name, started.component!!.className)
        // The managers see the dismissal only after this AdActivity finishes and the following
        // idle runs what it posted.
        Robolectric.buildActivity(AdActivity::class.java, started).setup().get().finish()
        main.idle()
    }

    @Test
    fun shownAdAnswersTrueWhenClosedAndIsReplaced() {
        InterstitialAdManager2.load(activity)
        InterstitialAdManager2.load(activity) // single flight: still the one load
        main.idle()
        val ad = InterstitialAdManager2.interstitialAd
        assertNotNull(ad)
        InterstitialAdManager2.load(activity)
        assertSame(ad, InterstitialAdManager2.interstitialAd) // an ad held: no new load

        InterstitialAdManager2.show(activity) { results += it }
        closeAd()
        assertEquals(listOf(true), results)
        assertNull(InterstitialAdManager2.interstitialAd)
        main.idleFor(Duration.ofSeconds(5))
        assertNotNull(InterstitialAdManager2.interstitialAd) // reloaded after 5 s
    }

    @Test
    fun noAdAnswersFalseAndFailedLoadRetries() {
        online(false)
        // With no active network there is no ad to show.
        InterstitialAdManager2.show(activity) { results += it }
        assertEquals(listOf(false), results) // nothing to show; a load starts
        InterstitialAdManager2.show(activity) { results += it } // the pending show hears the failure
        main.idle()
        assertEquals(listOf(false, false), results)
        assertNull(InterstitialAdManager2.interstitialAd)
        // The network comes back before the retry delay runs out, so the retried load can succeed.
        online(true)
        main.idleFor(Duration.ofSeconds(10))
        assertNotNull(InterstitialAdManager2.interstitialAd) // retried after 10 s
    }

    @Test
    fun primaryManagerReportsDismissalAndShowFailure() {
        // Unlike InterstitialAdManager2, this manager's ad is read after loading and shown
        // directly on the ad object.
        InterstitialAdManager.loadAd(activity)
        main.idle()
        val ad = InterstitialAdManager.interstitialAd!!
        // onLoadResult is assigned again before each show, and the test expects it to receive that
        // show's outcome.
        InterstitialAdManager.onLoadResult = { results += it }
        ad.show(activity)
        closeAd()
        assertEquals(listOf(true), results)

        InterstitialAdManager.onLoadResult = { results += it }
        ad.show(activity) // an ad shows once
        // A second show of the same ad reports false through onLoadResult.
        assertEquals(listOf(true, false), results)
        main.idleFor(Duration.ofSeconds(5))
        assertNotNull(InterstitialAdManager.interstitialAd) // loaded again
    }
}
