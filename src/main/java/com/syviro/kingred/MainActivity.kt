/*
 * Hosts the app's main screen: a drawer, a toolbar and a navigation graph whose top-level screens
 * share one search view. Opening the search view enables a back callback and navigates from the
 * current screen to the search screen. Each text change is written to the activity-scoped
 * SearchQueryViewModel. Closing the search view writes null and pops the search screen. onCreate
 * must run before onSupportNavigateUp, because it assigns appBarConfiguration. onCreate also
 * starts startup work: a one-time cloud migration, a remote kill switch, an update install, a
 * consent check and a reward sync.
 */
package com.syviro.kingred

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.lifecycleScope
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.NavigationUI
import androidx.preference.PreferenceManager
import app.binding.MainBinding
import app.data.NavControllerProvider
import app.drawer.ActionBarNavigatorDelegate
import app.drawer.NavigationViewListener
import com.bumptech.glide.Glide
import com.google.android.material.navigation.NavigationView
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.miguelcatalan.materialsearchview.MaterialSearchView
import java.lang.ref.WeakReference
import java.util.HashSet
import java.util.Queue
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import app.reward.RewardManager
import app.startup.ClipboardCopyClickListener
import app.startup.ConsentFormDismissListener
import app.startup.ConsentFormLoadFailureListener
import app.startup.ConsentFormLoadSuccessListener
import app.startup.ConsentUpdateFailureListener
import app.startup.ConsentUpdateSuccessListener
import app.startup.FacebookMenuAction
import app.startup.LogoutMenuAction
import app.startup.MainActivityCallbackAdapter
import app.startup.MainLayoutInflater
import app.startup.MovieCatalog
import app.startup.ResumeContinuationCallback
import app.startup.TelegramMenuAction
import app.startup.UpdateInstaller
import app.startup.WebsiteMenuAction
import app.db.schema.CloudMigrationTask
import app.db.schema.CloudSync
import ui.MenuExtensions

class MainActivity : AppCompatActivity(),
    MaterialSearchView.OnQueryTextListener,
    MaterialSearchView.SearchViewListener {

    /**
     * viewModels() scopes the model to this activity, so fragments that share it read the same
     * query, and the value survives configuration changes.
     */
    val viewModel: SearchQueryViewModel by viewModels()

    class SearchQueryViewModel : ViewModel() {
        // Holds the latest search text; onSearchViewClosed sets it to null, so null means no
        // search is active.
        val query = MutableLiveData<String>()
    }

    /**
     * Assigned in onCreate; a read before that, for example from onSupportNavigateUp, throws
     * UninitializedPropertyAccessException.
     */
    lateinit var appBarConfiguration: AppBarConfiguration
    /**
     * The lazy delegate builds the binding once, on its first read, which is the setContentView
     * call in onCreate; later reads return the same instance.
     */
    @Suppress("UNCHECKED_CAST") // MainLayoutInflater implements the raw Function0
    val binding: MainBinding by lazy(MainLayoutInflater(this) as () -> MainBinding)
    /**
     * Created disabled so that back presses reach other handlers; onSearchViewShown enables it and
     * onSearchViewClosed disables it again.
     */
    val searchBackCallback = object : OnBackPressedCallback(false) {
        override fun handleOnBackPressed() {
            // With a focused view and the keyboard open, the first back press only hides the
            // keyboard and the search stays open. A second press, or a press with no focused view,
            // closes the search, which triggers onSearchViewClosed.
            val currentFocus = this@MainActivity.currentFocus
            if (currentFocus != null) {
                val drawerLayout = binding.drawerLayout
                val insets = ViewCompat.getRootWindowInsets(drawerLayout)
                // Hide the keyboard first if it is showing, otherwise close the search view
                if (insets != null && insets.isVisible(WindowInsetsCompat.Type.ime())) {
                    val windowForWidget = window
                    WindowCompat.getInsetsController(windowForWidget, currentFocus).hide(WindowInsetsCompat.Type.ime())
                } else {
                    binding.appBarMain.searchView.closeSearch()
                }
            } else {
                binding.appBarMain.searchView.closeSearch()
            }
        }
    }

    /**
     * Runs in two suspended steps. It first suspends until the consent update listeners resume the
     * continuation. Only then can consentStatus and isConsentFormAvailable be read. It then loads
     * a form only if one is needed.
     */
    suspend fun showConsentForm(activity: MainActivity) {
        val manager = UserMessagingPlatform.getConsentInformation(activity)
        val request = ConsentRequestParameters.Builder().build()
        suspendCoroutine<Unit> { cont ->
            val callback = ResumeContinuationCallback(cont)
            manager.requestConsentInfoUpdate(activity, request, ConsentUpdateSuccessListener(callback), ConsentUpdateFailureListener(callback))
        }
        // Logged at error level on every run, whatever the status.
        Log.e("GDPR", "On consent, status: ${manager.consentStatus}, available: ${manager.isConsentFormAvailable}")
        // A form is loaded only when the status equals 2 and one is available; any other status
        // returns without showing anything.
        if (manager.consentStatus == 2 && manager.isConsentFormAvailable) {
            // The load step resumes with a nullable form; when it resumes with null, the safe call
            // skips show.
            suspendCoroutine<ConsentForm?> { cont ->
                val onLoaded = ConsentFormLoadSuccessListener(cont)
                val onFailed = ConsentFormLoadFailureListener(cont)
                UserMessagingPlatform.loadConsentForm(activity, onLoaded, onFailed)
            }?.show(activity, ConsentFormDismissListener(manager))
        }
    }

    /**
     * Up handling runs in this order: open the drawer, else relaunch along a deep link stack, else
     * relaunch at a generated parent stack, else pop the back stack. super is asked
     * only when none of these handled it.
     */
    override fun onSupportNavigateUp(): Boolean {
        val navController = NavControllerProvider.findNavController(this)
        val configuration = appBarConfiguration
        return NavigationUI.navigateUp(navController, configuration) || super.onSupportNavigateUp()
    }

    override fun onSearchViewShown() {
        searchBackCallback.isEnabled = true

        val navigationController = NavControllerProvider.findNavController(this)
        val controller = navigationController.currentDestination

        // A null current destination, or any destination outside the four listed, including the
        // search screen itself, leads to no navigation. For example, opening search on
        // favoritesFragment follows action_favorites_to_search.
        controller?.let {
            val targetId = when (it.id) {
                R.id.settingsFragment -> R.id.action_settings_to_search
                R.id.movieListFragment -> R.id.action_movies_to_search
                R.id.favoritesFragment -> R.id.action_favorites_to_search
                R.id.webFragment -> R.id.action_web_to_search
                else -> null
            }

            targetId?.let { id ->
                navigationController.navigate(id, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The first read of binding here creates it, and the views it holds become the content
        // view.
        setContentView(binding.drawerLayout)
        val toolbar = binding.appBarMain.toolbar as Toolbar
        // Install the toolbar as the support action bar
        setSupportActionBar(toolbar)
        // These lookups work only after setContentView; before it they return null.
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        val navigationController = NavControllerProvider.findNavController(this)

        // On these four destinations the toolbar shows the drawer toggle instead of an Up arrow,
        // and Up opens the drawer.
        val topLevelIds = setOf(
            R.id.movieListFragment,
            R.id.webFragment,
            R.id.favoritesFragment,
            R.id.settingsFragment
        )
        // The ids are copied into a mutable HashSet before being handed to the configuration.
        val topLevelDestinationIds = HashSet<Int>()
        topLevelDestinationIds.addAll(topLevelIds)
        appBarConfiguration = AppBarConfiguration.Builder(topLevelDestinationIds).setOpenableLayout(drawerLayout)
            .setFallbackOnNavigateUpListener(MainActivityCallbackAdapter()).build()

        // Registered before setupWithNavController, so on each destination change this listener
        // runs before NavigationViewListener.
        navigationController.addOnDestinationChangedListener(ActionBarNavigatorDelegate(this, appBarConfiguration))
        NavigationUI.setupWithNavController(navigationView, navigationController)
        navigationController.addOnDestinationChangedListener(NavigationViewListener(WeakReference(navigationView), navigationController))
        val menu = navigationView.menu
        menu.findItem(R.id.nav_credits).isVisible = menu.findItem(R.id.nav_credits).isVisible

        // Rewards stay visible only if the remote config flag "show_rewards" is true
        val rewardsMenuItem = menu.findItem(R.id.navigation_rewards)
        // The remote flag can only hide the item. If the menu already hides it, the flag is not
        // read. If the menu shows it and "show_rewards" is false, it is hidden.
        var showRewards = rewardsMenuItem.isVisible
        if (showRewards) {
            showRewards = FirebaseRemoteConfig.getInstance().getBoolean("show_rewards")
        }
        rewardsMenuItem.isVisible = showRewards

        // Each drawer entry gets its own action object; the Telegram and Facebook actions also
        // receive the drawer layout.
        MenuExtensions.setItemAction(menu, R.id.nav_telegram, TelegramMenuAction(drawerLayout, this))
        MenuExtensions.setItemAction(menu, R.id.nav_facebook, FacebookMenuAction(drawerLayout, this))
        MenuExtensions.setItemAction(menu, R.id.nav_web, WebsiteMenuAction(this))
        MenuExtensions.setItemAction(menu, R.id.nav_logout, LogoutMenuAction(this))

        val search = binding.appBarMain.searchView as MaterialSearchView
        search.setHint("Buscar...")
        search.setOnQueryTextListener(this)
        search.setOnSearchViewListener(this)

        // With no signed-in user, the avatar and name keep their layout defaults; the click
        // listener below is still set.
        val currentUser = FirebaseAuth.getInstance().currentUser
        val headerView = navigationView.getHeaderView(0)
        // The header is filled only for a signed-in user; without a display name it shows the e-mail.
        if (currentUser != null) {
            Glide.with(this).load(currentUser.photoUrl).placeholder(R.mipmap.ic_launcher)
                .into(headerView.findViewById<ImageView>(R.id.avatar))
            headerView.findViewById<TextView>(R.id.name).text = currentUser.displayName ?: currentUser.email
        }

        findViewById<TextView>(R.id.version).text = "Versión 1.0.55"
        headerView.findViewById<View>(R.id.avatar).setOnClickListener(ClipboardCopyClickListener(this))

        // Reading the field initializes CloudSync before the migration check
        CloudSync.favsPath
        // The "first_migrate" flag is only read here. The migration runs on GlobalScope, so it is
        // not cancelled when this activity is destroyed.
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        if (!prefs.getBoolean("first_migrate", false)) {
            GlobalScope.launch { CloudMigrationTask(this@MainActivity).run() }
        }

        // A non-empty "kill_switch_king" value finishes this activity and opens MovedActivity. The
        // rest of onCreate still runs after these calls.
        if (MovieCatalog.remoteConfig.getString("kill_switch_king").isNotEmpty()) {
            finish()
            startActivity(Intent(this, MovedActivity::class.java))
        }

        // The update install runs on the IO dispatcher; lifecycleScope cancels it and the two
        // coroutines below when the activity is destroyed.
        lifecycleScope.launch(Dispatchers.IO) { UpdateInstaller(this@MainActivity).install() }
        lifecycleScope.launch { showConsentForm(this@MainActivity) }
        lifecycleScope.launch { RewardManager.syncRewards(this@MainActivity) }

        // Registering with this activity as the owner removes the callback automatically when the
        // lifecycle is destroyed.
        onBackPressedDispatcher.addCallback(this, searchBackCallback)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        val i = binding.appBarMain.searchView as MaterialSearchView
        // Links the search view to the toolbar's search action, so that tapping the action opens
        // the search view and starts the show path.
        i.setMenuItem(menu.findItem(R.id.action_search))
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.action_settings -> startActivity(Intent(this, SettingsActivity::class.java))
            R.id.action_share -> {
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_TEXT, "¡Prueba esta app!\nhttp://app.example/")
                startActivity(Intent.createChooser(shareIntent, "Compartir"))
            }
            // The market: URI needs a store app to handle it. When no activity can,
            // ActivityNotFoundException falls back to the web page for the same id.
            R.id.action_rate -> try {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("market://details?id=com.example.app")
                    )
                )
            } catch (t: ActivityNotFoundException) {
                startActivity(
                    Intent(
                        Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=com.example.app")
                    )
                )
            }
        }

        // The result of super is returned even for items handled above.
        return super.onOptionsItemSelected(item)
    }

    override fun onQueryTextChange(query: String) {
        // Every keystroke replaces the value; setting value requires the main thread.
        viewModel.query.value = query
    }

    /**
     * Reverses onSearchViewShown(): the back callback is disabled, the query is cleared to null so
     * observers see no search, then the search screen is popped.
     */
    override fun onSearchViewClosed() {
        searchBackCallback.isEnabled = false

        viewModel.query.value = null
        // Inclusive popping removes searchFragment and everything above it. If the search screen
        // is not on the back stack, nothing is popped.
        NavControllerProvider.findNavController(this).popBackStack(R.id.searchFragment, true)
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
