/*
 * Checks two background paths: MainActivity's update check against the version page that
 * StandInServer serves, and MessagingService's handling of push messages. Before each test,
 * signedIn sets a current user and writes status 3 into the ump_consent preferences. It also
 * resets the server, so no page registered by an earlier test remains, and empties FileProvider's
 * cached roots. startAndCheck then polls until an update dialog shows, since the check runs in the
 * background.
 */
package com.syviro.kingred

import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import androidx.core.content.FileProvider
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.DefaultFirebaseUser
import com.google.firebase.messaging.RemoteMessage
import com.syviro.kingred.custom.MessagingService
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.server.StandInServer

/** Self-update from the update host, and push notifications. */
@RunWith(RobolectricTestRunner::class)
class UpdateAndPushTest {
    /**
     * A getter, so each use reads the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    @Before
    fun signedIn() {
        FirebaseAuth.getInstance().updateCurrentUser(DefaultFirebaseUser("Ana", "ana@example.com"))
        app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).edit().putInt("status", 3).commit()
        StandInServer.start().reset()
        // FileProvider keeps the roots it read in a static map; each test has its own folders.
        (FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as MutableMap<*, *>).clear()
    }

    /** Starts the main screen and waits for the update check that it runs in the background. */
    private fun startAndCheck(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Runs up to 50 rounds of 100 ms virtual time plus 20 ms of real sleep, returning as soon
        // as a MaterialDialog is the latest dialog. Otherwise it returns the activity without a
        // dialog, which sameVersionShowsNothing relies on.
        repeat(50) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            if (ShadowDialog.getLatestDialog() is MaterialDialog) return activity
            Thread.sleep(20)
        }
        return activity
    }

    @Test
    fun higherVersionDownloadsTheApkAndItsButtonStartsTheInstaller() {
        // The server answers the version check with 59, which the test expects to be newer than
        // the installed version, so the update dialog must appear.
        StandInServer.page("https://updates.example/app/version.txt", "59\n", "text/plain")
        val activity = startAndCheck()
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        assertTrue(dialog.isShowing)
        // The positive button leads to an ACTION_VIEW intent for an APK whose URI comes from the
        // app's FileProvider authority.
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        val install = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, install.action)
        assertEquals("application/vnd.android.package-archive", install.type)
        assertEquals("com.syviro.kingred.fileprovider", install.data!!.authority)
    }

    @Test
    fun sameVersionShowsNothing() {
        // No version page is set here, so the server's default answer is used and no
        // MaterialDialog may appear.
        startAndCheck()
        assertFalse(ShadowDialog.getLatestDialog() is MaterialDialog)
    }

    @Test
    fun messagePostsItsNotificationReplacingThePrevious() {
        // The service is only created; onMessageReceived is called on it directly rather than
        // through delivery.
        val service = Robolectric.buildService(MessagingService::class.java).create().get()
        // Builds the message from raw extras: the gcm.n keys mark a notification payload and give
        // its title and body.
        fun message(title: String) = RemoteMessage(Bundle().apply {
            putString("gcm.n.e", "1")
            putString("gcm.n.title", title)
            putString("gcm.n.body", "Cuerpo de $title")
        })
        service.onMessageReceived(message("Estreno"))
        service.onMessageReceived(message("Otro estreno"))
        val manager = shadowOf(app.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
        // Two messages leave one notification: both are posted under id 4612, so the second
        // replaces the first.
        assertEquals(1, manager.allNotifications.size)
        val shown = manager.getNotification(4612)
        assertEquals("Otro estreno", shown.extras.getString("android.title"))
        assertEquals("Cuerpo de Otro estreno", shown.extras.getString("android.text"))
    }
}
