/*
 * Starts MainActivity through an ActivityController after setup has signed a user in, stored a
 * consent status and written remote config JSON to a temp file named by a system property. Tests
 * drive the drawer, toolbar, options menu, search view and dialogs, calling idle after each
 * action. They check the nav controller's current destination and the intents the shadow activity
 * started. After each test the controller is closed, the property is cleared and the config is
 * fetched again.
 */
package com.syviro.kingred

import android.app.AlertDialog
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import app.data.NavControllerProvider
import app.startup.InterstitialAdManager
import app.startup.InterstitialAdManager2
import app.startup.MovieCatalog
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.WhichButton
import com.afollestad.materialdialogs.actions.getActionButton
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.auth.internal.DefaultFirebaseUser
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import com.miguelcatalan.materialsearchview.MaterialSearchView
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog

/** The main screen's jobs: drawer, up, search, menus, links, logout, header, rewards item, kill switch, consent. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    /**
     * A getter, so each use reads the current application.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * One temp file per test instance; remoteConfig overwrites it each time.
     */
    private val config = File.createTempFile("main-config", ".json")
    /**
     * Held so noValues can close the activity that start created; it stays null when a test never
     * starts one.
     */
    private var controller: ActivityController<MainActivity>? = null

    @Before
    fun signedInWithConsent() {
        FirebaseAuth.getInstance().updateCurrentUser(DefaultFirebaseUser("Ana", "ana@example.com"))
        // Status 3 is what accepting the consent form stores, as the consent test shows, so other
        // tests start past the form.
        consent(3)
        // An empty object, so rewards and kill-switch keys are unset unless a test writes them.
        remoteConfig("{}")
    }

    @After
    fun noValues() {
        // A screen left open keeps loading its lists and may post a frame into the next test.
        controller?.close()
        System.clearProperty("stub.remoteconfig.file")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /**
     * commit writes synchronously, unlike apply, so the status is stored before the activity reads
     * it.
     */
    private fun consent(status: Int) =
        app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).edit().putInt("status", status).commit()

    private fun remoteConfig(json: String) {
        config.writeText(json)
        System.setProperty("stub.remoteconfig.file", config.path)
        // A minimum fetch interval of zero lets every fetchAndActivate fetch again instead of
        // keeping earlier values.
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        )
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /**
     * The controller is stored before setup so noValues can close it even if a later check fails.
     * The idle runs what the start posted.
     */
    private fun start(): MainActivity =
        Robolectric.buildActivity(MainActivity::class.java).also { controller = it }.setup().get().also { idle() }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    /**
     * The id of the nav graph destination currently shown.
     */
    private fun MainActivity.destination() = NavControllerProvider.findNavController(this).currentDestination!!.id

    private fun MainActivity.drawerItem(id: Int) {
        // Runs the item's action as a tap would, then idles so the resulting navigation completes.
        findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(id, 0)
        idle()
    }

    private fun MainActivity.toolbar() = findViewById<Toolbar>(R.id.toolbar)

    @Test
    fun drawerItemsOpenTheirDestinationsAndTheBarFollows() {
        val activity = start()
        assertEquals(R.id.movieListFragment, activity.destination())
        // On the top-level movie list, the toolbar button is the drawer toggle.
        assertEquals("Open navigation drawer", activity.toolbar().navigationContentDescription)

        activity.drawerItem(R.id.favoritesFragment)
        assertEquals(R.id.favoritesFragment, activity.destination())
        assertEquals("Favoritos", activity.supportActionBar!!.title)
        val menu = activity.findViewById<NavigationView>(R.id.nav_view).menu
        assertTrue(menu.findItem(R.id.favoritesFragment).isChecked)

        activity.drawerItem(R.id.novelsFragment)
        // On the novels screen the toolbar button becomes up navigation.
        assertEquals("Navigate up", activity.toolbar().navigationContentDescription)
    }

    @Test
    fun upOpensTheDrawerAtTopLevelAndNavigatesUpDeeper() {
        val activity = start()
        var drawerMoving = false
        // Records whether the drawer has entered the settling state, which an animated open or
        // close passes through.
        activity.findViewById<DrawerLayout>(R.id.drawer_layout).addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { drawerMoving = newState == DrawerLayout.STATE_SETTLING }
        })
        // At the top level, up returns true and starts opening the drawer.
        assertTrue(activity.onSupportNavigateUp())
        assertTrue(drawerMoving) // the drawer starts opening

        activity.drawerItem(R.id.novelsFragment)
        // From novels, up goes back to the movie list.
        assertTrue(activity.onSupportNavigateUp())
        idle()
        assertEquals(R.id.movieListFragment, activity.destination())
    }

    @Test
    fun searchViewNavigatesToSearchPushesTheQueryAndCloses() {
        val activity = start()
        val search = activity.findViewById<MaterialSearchView>(R.id.search_view)
        // The search action both shows the search view and navigates to the search fragment.
        activity.toolbar().menu.performIdentifierAction(R.id.action_search, 0)
        idle()
        assertEquals(View.VISIBLE, search.visibility)
        assertEquals(R.id.searchFragment, activity.destination())

        (search.getChildAt(0) as EditText).setText("marea")
        // Typing into the search view's text field updates the shared query LiveData right away.
        assertEquals("marea", activity.viewModel.query.value)

        // Back closes the search, sets the query to null and returns to the movie list.
        activity.onBackPressedDispatcher.onBackPressed()
        idle()
        assertFalse(search.isSearchOpen)
        assertNull(activity.viewModel.query.value)
        assertEquals(R.id.movieListFragment, activity.destination())

        // from a screen that doesn't lead to search, closing it leaves that screen
        activity.drawerItem(R.id.novelsFragment)
        activity.toolbar().menu.performIdentifierAction(R.id.action_search, 0)
        search.closeSearch()
        idle()
        assertEquals(R.id.novelsFragment, activity.destination())
    }

    @Test
    fun optionsMenuOpensSettingsSharesAndRates() {
        val activity = start()
        shadowOf(activity).clickMenuItem(R.id.action_settings)
        assertEquals(SettingsActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        shadowOf(activity).clickMenuItem(R.id.action_share)
        val chooser = shadowOf(activity).nextStartedActivity
        // The share text is wrapped in a chooser, so it is read from the chooser's EXTRA_INTENT.
        val text = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!.getStringExtra(Intent.EXTRA_TEXT)
        assertEquals("¡Prueba esta app!\nhttp://app.example/", text)

        shadowOf(activity).clickMenuItem(R.id.action_rate)
        // Robolectric doesn't check by default whether any activity resolves an intent, so the
        // market URI counts as started.
        assertEquals("market://details?id=com.example.app", shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun rateFallsBackToTheWebPageWhenNoStoreTakesIt() {
        val activity = start()
        // With activity checks on, the market intent has nothing to resolve it. Only the browser
        // registered below can take the web URL, so rate must fall back to it.
        shadowOf(app).checkActivities(true)
        val web = Intent(Intent.ACTION_VIEW, android.net.Uri.parse("https://play.google.com/store/apps/details?id=com.example.app"))
        shadowOf(app.packageManager).addResolveInfoForIntent(web, android.content.pm.ResolveInfo().apply {
            activityInfo = android.content.pm.ActivityInfo().apply { packageName = "browser"; name = "Browser" }
        })
        shadowOf(activity).clickMenuItem(R.id.action_rate)
        assertEquals(web.dataString, shadowOf(activity).nextStartedActivity.dataString)
    }

    @Test
    fun drawerLinksCloseTheDrawerAndOpenTheirPages() {
        val activity = start()
        val drawer = activity.findViewById<DrawerLayout>(R.id.drawer_layout)
        // Opened without animation, so the drawer is already open when the listener is added.
        drawer.openDrawer(GravityCompat.START, false)
        var closing = false
        drawer.addDrawerListener(object : DrawerLayout.SimpleDrawerListener() {
            override fun onDrawerStateChanged(newState: Int) { closing = newState == DrawerLayout.STATE_SETTLING }
        })
        activity.drawerItem(R.id.nav_telegram)
        // The link action started closing the drawer.
        assertTrue(closing)
        assertEquals("http://t.me/ExampleChannel", shadowOf(activity).nextStartedActivity.dataString)
        activity.drawerItem(R.id.nav_facebook)
        assertEquals("https://www.facebook.com/ExamplePage", shadowOf(activity).nextStartedActivity.dataString)
        activity.drawerItem(R.id.nav_web)
        assertEquals("http://website.example", shadowOf(activity).nextStartedActivity.dataString)
        // the credits row leads nowhere, so the drawer doesn't show it
        assertFalse(activity.findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.nav_credits).isVisible)
    }

    @Test
    fun logoutAsksThenSignsOutAndStartsTheSplash() {
        val activity = start()
        activity.drawerItem(R.id.nav_logout)
        // The logout item shows a confirmation dialog; signing out happens only when its positive
        // button is pressed.
        val dialog = ShadowDialog.getLatestDialog() as MaterialDialog
        dialog.getActionButton(WhichButton.POSITIVE).performClick()
        idle()
        assertNull(FirebaseAuth.getInstance().currentUser)
        // After signing out, the activity finishes and starts the splash screen.
        assertTrue(activity.isFinishing)
        assertEquals(SplashActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun headerShowsTheUserCopiesTheIdAndShowsTheVersion() {
        val activity = start()
        val header = activity.findViewById<NavigationView>(R.id.nav_view).getHeaderView(0)
        assertEquals("Ana", header.findViewById<TextView>(R.id.name).text)
        assertEquals("Versión 1.0.55", activity.findViewById<TextView>(R.id.version).text)
        // Tapping the avatar copies the current user's uid to the clipboard.
        header.findViewById<View>(R.id.avatar).performClick()
        val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
        assertEquals(FirebaseAuth.getInstance().currentUser!!.uid, clip.getItemAt(0).text)
    }

    @Test
    fun rewardsItemShowsOnlyWhenRemoteConfigSaysSo() {
        // A lambda, so each call starts a new activity that reads the config as it is at that
        // moment.
        val rewards = { start().findViewById<NavigationView>(R.id.nav_view).menu.findItem(R.id.navigation_rewards).isVisible }
        assertFalse(rewards())
        // Writing the key and fetching again turns the item on for the next start.
        remoteConfig("""{"show_rewards":"true"}""")
        assertTrue(rewards())
    }

    @Test
    fun killSwitchOpensTheMovedScreenWhoseButtonOpensTheTarget() {
        // The kill switch value is an intent URI string.
        remoteConfig("""{"kill_switch_king":"https://moved.example/app#Intent;end"}""")
        val activity = start()
        // With the kill switch set, MainActivity finishes during start and hands over to
        // MovedActivity.
        assertTrue(activity.isFinishing)
        val moved = shadowOf(activity).nextStartedActivity
        assertEquals(MovedActivity::class.java.name, moved.component!!.className)
        val screen = Robolectric.buildActivity(MovedActivity::class.java, moved).setup().get()
        screen.findViewById<View>(R.id.moved_button).performClick()
        // The started intent carries the URI's data without the #Intent;end part.
        assertEquals("https://moved.example/app", shadowOf(screen).nextStartedActivity.dataString)
    }

    @Test
    fun consentFormShowsWhileConsentIsRequired() {
        // Status 0 makes start show the consent form.
        consent(0)
        start()
        val form = ShadowDialog.getLatestDialog() as AlertDialog
        assertTrue(form.isShowing)
        form.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        // Accepting changes the stored status from 0 to 3.
        assertEquals(3, app.getSharedPreferences("ump_consent", Context.MODE_PRIVATE).getInt("status", 0))
    }

    @Test
    fun remoteConfigDefaultsAndAdsAreReadyAfterTheStart() {
        // Clears both ad managers, so the check below sees only ads loaded by this start.
        InterstitialAdManager2.interstitialAd = null
        InterstitialAdManager2.loading = false
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.loading = false
        start()
        // Setup wrote an empty config, so this value is expected to come from the remote config
        // defaults.
        assertEquals("142602", MovieCatalog.remoteConfig.getString("peliculas_accion"))
        assertTrue(InterstitialAdManager2.interstitialAd != null && InterstitialAdManager.interstitialAd != null)
    }
}
