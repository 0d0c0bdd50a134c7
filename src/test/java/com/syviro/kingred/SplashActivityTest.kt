/*
 * Drives SplashActivity under Robolectric through its start sequence and checks which screen it
 * launches next. Before each test, freshProcessState signs the user out and clears the two
 * interstitial managers' ad and loading fields and AppFlags. This keeps state from one test from
 * changing the next. Started activities are read off the splash's shadow and built by hand. signIn
 * builds the sign-in screen from the recorded request and hands its result back with
 * receiveResult. nextScreenAfterAd advances the main looper, closes an AdActivity if one was
 * launched and returns the class started after it.
 */
package com.syviro.kingred

import android.app.Activity
import android.content.Context
import android.net.ConnectivityManager
import android.os.Looper
import android.widget.EditText
import app.startup.AppFlags
import app.startup.InterstitialAdManager
import app.startup.InterstitialAdManager2
import com.firebase.ui.auth.FirebaseUiException
import com.firebase.ui.auth.SignInActivity
import com.google.android.gms.ads.AdActivity
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.DefaultFirebaseUser
import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The app's start: sign-in, consent, the interstitial, then MainActivity. */
@RunWith(RobolectricTestRunner::class)
class SplashActivityTest {
    /**
     * Scheduled work on the paused main looper runs only when a test idles it, so the idle and
     * idleFor calls decide how far the splash's flow has advanced.
     */
    private val main = shadowOf(Looper.getMainLooper())

    /**
     * The auth user, ad managers and flags are static singletons that outlive any one activity, so
     * they are reset before each test.
     */
    @Before
    fun freshProcessState() {
        FirebaseAuth.getInstance().signOut()
        InterstitialAdManager2.interstitialAd = null
        InterstitialAdManager2.loading = false
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.loading = false
        AppFlags.enabled = false
    }

    /**
     * With no active network info, the connectivity manager reports no network to the code under
     * test.
     */
    private fun offline() {
        val cm = RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        shadowOf(cm).setActiveNetworkInfo(null)
    }

    /**
     * Takes the pending for-result start, so it must be called after the splash has requested
     * sign-in; the class assertion fails if something else was started. The sign-in screen's
     * result code and data are passed back to the splash the way the framework delivers them.
     */
    private fun signIn(splash: Activity, name: String, email: String) {
        val request = shadowOf(splash).nextStartedActivityForResult
        assertEquals(SignInActivity::class.java.name, request.intent.component!!.className)
        val screen = Robolectric.buildActivity(SignInActivity::class.java, request.intent).setup().get()
        screen.findViewById<EditText>(android.R.id.text1).setText(name)
        screen.findViewById<EditText>(android.R.id.text2).setText(email)
        screen.findViewById<android.view.View>(android.R.id.button1).performClick()
        shadowOf(splash).receiveResult(request.intent, shadowOf(screen).resultCode, shadowOf(screen).resultIntent)
    }

    /** Lets the wait for the ad run, closes the ad if one shows and returns the next screen. */
    private fun nextScreenAfterAd(splash: Activity): String {
        // Advances four seconds of virtual time; a start must have been recorded by then, because
        // the class name of the next intent is read unconditionally.
        main.idleFor(Duration.ofSeconds(4))
        var next = shadowOf(splash).nextStartedActivity
        // Only an ad launch is closed. Finishing it and idling lets the splash react, and the
        // start it makes after that is read instead.
        if (next.component!!.className == AdActivity::class.java.name) {
            Robolectric.buildActivity(AdActivity::class.java, next).setup().get().finish()
            main.idle()
            next = shadowOf(splash).nextStartedActivity
        }
        return next.component!!.className
    }

    @Test
    fun newUserSignsInThenGoesThroughConsentAndAdToMain() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // Idles so the splash posts its sign-in request before signIn looks for it.
        main.idle()
        signIn(splash, "Ana", "ana@example.com")
        assertEquals("ana@example.com", FirebaseAuth.getInstance().currentUser!!.email)
        // One second of virtual time lets the steps after sign-in run until the ad is started.
        main.idleFor(Duration.ofSeconds(1))
        val ad = shadowOf(splash).nextStartedActivity
        assertEquals(AdActivity::class.java.name, ad.component!!.className)
        Robolectric.buildActivity(AdActivity::class.java, ad).setup().get().finish()
        main.idle()
        assertEquals(MainActivity::class.java.name, shadowOf(splash).nextStartedActivity.component!!.className)
        // The splash finishes itself once it hands over to MainActivity.
        assertEquals(true, splash.isFinishing)

        // A second start, with the user signed in, goes straight on.
        val again = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // No idle is needed first: nextScreenAfterAd idles itself.
        assertEquals(MainActivity::class.java.name, nextScreenAfterAd(again))
    }

    @Test
    fun signInErrorIsRecordedAndSignInRelaunches() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        main.idle()
        // Going offline only after the sign-in request was made means the sign-in itself fails,
        // not the splash's start.
        offline()
        signIn(splash, "Ana", "ana@example.com")
        main.idle()
        // The failure is expected as the last exception recorded, a FirebaseUiException with error
        // code 1, and no user may be set.
        val error = FirebaseCrashlytics.getInstance().recordedExceptions.last() as FirebaseUiException
        assertEquals(1, error.errorCode)
        assertNull(FirebaseAuth.getInstance().currentUser)
        // After recording the error, the splash requests sign-in again.
        assertEquals(SignInActivity::class.java.name, shadowOf(splash).nextStartedActivityForResult.intent.component!!.className)
    }

    @Test
    fun consentFailureStillMovesTheSplashOn() {
        // Setting a user up front skips sign-in; being offline makes the consent step fail, and
        // the splash must still reach MainActivity.
        FirebaseAuth.getInstance().updateCurrentUser(DefaultFirebaseUser("Ana", "ana@example.com"))
        offline()
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        assertEquals(MainActivity::class.java.name, nextScreenAfterAd(splash))
    }
}
