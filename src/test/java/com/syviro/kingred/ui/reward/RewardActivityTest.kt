/*
 * Opens the rewards screen over state prepared by `RewardWorld`, which is reset before each test
 * and cleared after it, and checks the shown week, ads, weekday bonus, unlock, signed link,
 * thank-you message, saving and closing. `syncedDay` seeds a week number, a weekday (0 Sunday to 6
 * Saturday), week points, day points, watched ads and weekday logins; the screen then fills in its
 * views. Timed idling of the main looper lets the sync, the bonus and ad polling run. Ad tests
 * reset the static state of both interstitial managers, since it outlives a single activity.
 */
package com.syviro.kingred.ui.reward

import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Looper
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.reward.RewardManager
import app.startup.AdsInitListener
import app.startup.InterstitialAdManager
import app.startup.InterstitialAdManager2
import app.reward.RewardWorld
import app.reward.RewardWorld.prefs
import com.google.android.gms.ads.AdActivity
import com.google.android.gms.ads.initialization.InitializationStatus
import com.syviro.kingred.CustomApplication
import com.syviro.kingred.R
import java.time.Duration
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The rewards screen: what it shows, the ad, the weekday bonus, the link, the message, saving and closing. */
@RunWith(RobolectricTestRunner::class)
class RewardActivityTest {
    private val main = shadowOf(Looper.getMainLooper())

    @Before
    fun setUp() = RewardWorld.reset()

    @After
    fun tearDown() = RewardWorld.clear()

    private fun open(): ActivityController<RewardActivity> =
        Robolectric.buildActivity(RewardActivity::class.java).setup()

    /**
     * Helpers read a view's text, whether it is visible, and how many of the ten ad slots
     * `ad_limit1` to `ad_limit10` show the filled ticket drawable.
     */
    private fun RewardActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    private fun RewardActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun RewardActivity.filledSlots() = (1..10).count {
        val slot = findViewById<ImageView>(resources.getIdentifier("ad_limit$it", "id", packageName))
        shadowOf(slot.drawable).createdFromResId == R.drawable.ticket_red_button
    }

    @Test
    fun screenWaitsForTheSyncThenShowsTheWeek() {
        val activity = open().get()
        // The clue view isn't there yet, so the week's content isn't shown until a sync arrives.
        assertNull(activity.findViewById(R.id.movie_clue)) // still waiting for the sync
        RewardWorld.syncedDay(21, 2, points = 120, dayPoints = 30, ads = 3, logins = arrayOf("mon"))
        main.idleFor(Duration.ofMillis(200))

        // With 120 of 400 points on Tuesday, 280 points are missing and 6 days are left. Three of
        // ten ads are watched, so 7 are left and 3 slots are filled. The day's 30 points show as
        // both "30%" and the day total. Below 400 the lock stays up and the title is hidden.
        assertEquals("Pelicula 21", activity.text(R.id.movie_title))
        assertEquals("Sinopsis 21", activity.text(R.id.movie_sinopsis))
        assertEquals("\"Pista 21\"", activity.text(R.id.movie_clue))
        assertEquals("120", activity.text(R.id.points_text))
        assertEquals(120, activity.binding.value.progressBar.progress)
        assertEquals("30%", activity.text(R.id.percent_text))
        assertEquals("Te faltan 280 puntos · Quedan 6 días", activity.text(R.id.remaining_text))
        assertEquals("30", activity.text(R.id.total_points_text))
        assertEquals("7 anuncios disponibles hoy", activity.text(R.id.ads_available_text))
        assertEquals(3, activity.filledSlots())
        assertEquals(Color.parseColor("#9A7A3434"), activity.binding.value.step1Card.cardBackgroundColor.defaultColor)
        assertTrue(activity.shown(R.id.locked_layout))
        assertFalse(activity.shown(R.id.movie_title))
    }

    @Test
    fun missingDataShowsTheConnectionErrorWhoseButtonGoesBack() {
        // With no time answer, the sync can't complete the data the screen needs.
        RewardWorld.noTimeAnswer()
        RewardWorld.sync()
        val controller = open()
        main.idleFor(Duration.ofSeconds(3))
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Error de conexión, intente de nuevo mas tarde", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.idle()
        assertTrue(controller.get().isFinishing)
        // The screen is torn down and given time to write; since nothing was ever loaded, no day
        // is saved.
        controller.pause().stop().destroy() // leaving saves nothing that was never loaded
        Thread.sleep(300)
        assertNull(prefs.getString("reward_day", null))
    }

    @Test
    fun watchedAdAddsTenPointsAndTheTenthEndsTheDay() {
        RewardWorld.syncedDay(22, 6, points = 100, dayPoints = 80, ads = 9)
        // Clearing both managers' ads and loading flags lets the init listener's load start as it
        // would at app start-up.
        InterstitialAdManager.interstitialAd = null // the app's start-up loads, as in a fresh process
        InterstitialAdManager.loading = false
        InterstitialAdManager2.interstitialAd = null
        InterstitialAdManager2.loading = false
        AdsInitListener(RewardWorld.app as CustomApplication).onInitializationComplete(object : InitializationStatus {})
        val activity = open().get()
        main.idleFor(Duration.ofSeconds(1)) // the app's ads load, the poll hands out the button
        val button = activity.binding.value.rewardButton
        assertTrue(button.isEnabled)

        // The button is disabled as soon as it is clicked, and the ad opens as an AdActivity.
        button.performClick()
        assertFalse(button.isEnabled)
        val ad = shadowOf(activity).nextStartedActivity
        assertEquals(AdActivity::class.java.name, ad.component!!.className)
        // Building and finishing that AdActivity counts as the ad being watched.
        Robolectric.buildActivity(AdActivity::class.java, ad).setup().get().finish()
        main.idle()

        // One ad adds 10 points: 100 becomes 110 for the week and 80 becomes 90 for the day. It is
        // the tenth ad, so none are left and all ten slots are filled.
        assertEquals("Obtuviste 10 puntos", ShadowToast.getTextOfLatestToast())
        assertEquals(110, RewardManager.cachedWeekState.points)
        assertEquals("110", activity.text(R.id.points_text))
        assertEquals("90", activity.text(R.id.total_points_text))
        assertEquals("0 anuncios disponibles hoy", activity.text(R.id.ads_available_text))
        assertEquals(10, activity.filledSlots())
        // New ads load, but with ten ads used the button stays disabled, and it is also disabled
        // when the screen is opened again.
        main.idleFor(Duration.ofSeconds(10)) // new ads load, but the day's ten are used
        assertFalse(button.isEnabled)

        val again = open().get() // opening again with ten ads watched
        main.idleFor(Duration.ofSeconds(2))
        assertFalse(again.binding.value.rewardButton.isEnabled)
    }

    @Test
    fun anAdOfThePrimaryManagerAloneIsShownOnClick() {
        RewardWorld.syncedDay(22, 6, points = 100, dayPoints = 80, ads = 5)
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.loading = false
        InterstitialAdManager.loadAd(RewardWorld.app)
        InterstitialAdManager2.interstitialAd = null
        // Marking the second manager as loading keeps its ad from arriving; the `finally` resets
        // the flag because it is static and would carry over to later tests.
        InterstitialAdManager2.loading = true // the second manager's ad never arrives
        try {
            val activity = open().get()
            main.idleFor(Duration.ofSeconds(1))
            assertNull(InterstitialAdManager2.interstitialAd)
            activity.binding.value.rewardButton.performClick()
            assertEquals(AdActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        } finally {
            InterstitialAdManager2.loading = false
        }
    }

    @Test
    fun weekdayBonusOncePerWeekdayOnlyMondayToFriday() {
        // On Saturday (6) and Sunday (0) no bonus is added and the points stay at 40.
        for (weekend in listOf(6, 0)) {
            RewardWorld.syncedDay(23, weekend, points = 40)
            open()
            main.idleFor(Duration.ofSeconds(4))
            assertEquals(40, RewardManager.cachedWeekState.points)
        }

        // On Wednesday, with only Monday logged, the bonus adds 20 points to both the week (40 to
        // 60) and the day (10 to 30), marks Wednesday and highlights the third step.
        RewardWorld.syncedDay(23, 3, points = 40, dayPoints = 10, logins = arrayOf("mon"))
        val activity = open().get()
        main.idleFor(Duration.ofSeconds(3))
        assertTrue(RewardManager.cachedWeekState.loginWed)
        assertEquals(60, RewardManager.cachedWeekState.points)
        assertEquals(30, RewardManager.cachedDayState.points)
        assertEquals("60", activity.text(R.id.points_text))
        assertEquals(activity.getColor(R.color.reward_highlight), activity.binding.value.step3Text.currentTextColor)

        // Opening the screen again the same Wednesday adds nothing, because that day is already
        // logged.
        open()
        main.idleFor(Duration.ofSeconds(4))
        assertEquals(60, RewardManager.cachedWeekState.points)
    }

    @Test
    fun unlockExactlyAt400AndDetailsFromThursdayToSunday() {
        // 390 points is 10 short of 400, so the screen stays locked and adds the "almost there"
        // line. Monday leaves 7 days.
        RewardWorld.syncedDay(24, 1, points = 390, logins = arrayOf("mon"))
        var activity = open().get()
        assertTrue(activity.shown(R.id.locked_layout))
        assertTrue(activity.shown(R.id.movie_clue_container))
        assertFalse(activity.shown(R.id.movie_download_container))
        assertFalse(activity.shown(R.id.movie_title))
        assertEquals("Te faltan 10 puntos · Quedan 7 días\n¡Ya casi lo logras!", activity.text(R.id.remaining_text))

        // At exactly 400 points the lock and clue give way to the title and the download button.
        RewardWorld.syncedDay(24, 1, points = 400, logins = arrayOf("mon"))
        activity = open().get()
        assertFalse(activity.shown(R.id.locked_layout))
        assertFalse(activity.shown(R.id.movie_clue_container))
        assertTrue(activity.shown(R.id.movie_download_container))
        assertTrue(activity.shown(R.id.movie_title))
        assertEquals("Recompensa conseguida", activity.text(R.id.remaining_text))

        // From Thursday (4) to Sunday (0) the title shows even with 0 points, but the download
        // stays hidden. Days left are 4 on Thursday and 1 on Sunday.
        for ((day, left) in listOf(4 to 4, 0 to 1)) {
            RewardWorld.syncedDay(24, day, points = 0)
            activity = open().get()
            assertFalse(activity.shown(R.id.locked_layout))
            assertTrue(activity.shown(R.id.movie_title))
            assertFalse(activity.shown(R.id.movie_download_container))
            assertEquals("Te faltan 400 puntos · Quedan $left días", activity.text(R.id.remaining_text))
        }
    }

    @Test
    fun unlockedLinkOpensTheSignedRewardUrl() {
        RewardWorld.syncedDay(25, 2, points = 400, logins = arrayOf("tue"))
        val activity = open().get()
        activity.binding.value.movieDownloadButton.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, intent.action)
        val url = intent.data.toString()
        assertTrue(url, url.startsWith("https://reward.example/watch?token="))
        // The token is `time:mac`: the mac is the lowercase hex HMAC-SHA256 of the time string
        // under the test key, and the time must be Unix seconds within a minute of now.
        val (time, token) = url.substringAfter("token=").split(':')
        val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec("s3cret".toByteArray(), "HmacSHA256")) }
        assertEquals(mac.doFinal(time.toByteArray()).joinToString("") { "%02x".format(it) }, token)
        assertTrue(Math.abs(System.currentTimeMillis() / 1000 - time.toLong()) < 60)
    }

    @Test
    fun thankYouMessageOncePerWeek() {
        RewardWorld.syncedDay(26, 6, points = 0)
        // With the flag set to false, the message shows on open; confirming it sets the flag.
        prefs.edit().putBoolean("reward_message", false).commit()
        open()
        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        assertEquals("Gracias por venir", dialog.findViewById<TextView>(android.R.id.message)!!.text)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        main.idle()
        assertFalse(dialog.isShowing)
        assertTrue(prefs.getBoolean("reward_message", false))

        open()
        // No new dialog is shown on the second open, so the latest dialog is still the first one.
        assertTrue(ShadowDialog.getLatestDialog() === dialog)
    }

    @Test
    fun leavingSavesTheDayAndTheWeek() {
        RewardWorld.syncedDay(27, 5, points = 200, dayPoints = 10, ads = 1)
        val controller = open()
        // Friday's bonus takes the week from 200 to 220 and the day from 10 to 30; pausing the
        // screen saves both, and `eventually` waits for the writes.
        main.idleFor(Duration.ofSeconds(3)) // Friday's bonus
        controller.pause()
        RewardWorld.eventually { RewardWorld.savedWeek()?.points == 220 }
        assertEquals(RewardWorld.week(220, "fri"), RewardWorld.savedWeek())
        val day = { JSONObject(prefs.getString("reward_day", null)!!).getInt("points") }
        RewardWorld.eventually { day() == 30 }
        assertEquals(30, day())
    }

    @Test
    fun backButtonClosesTheScreen() {
        RewardWorld.syncedDay(28, 6, points = 0)
        val activity = open().get()
        // Clicking `watchAdButton` finishes the screen.
        activity.binding.value.watchAdButton.performClick()
        assertTrue(activity.isFinishing)
    }
}
