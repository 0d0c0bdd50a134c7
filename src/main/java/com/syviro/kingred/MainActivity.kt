package com.syviro.kingred

import A0.Y_2
import A0.Z_2
import A0.e0_2
import E0.c_2
import J6.l_2
import T.H_2
import T.P0_2
import T.Q0_2
import T.W0_2
import T.X0_2
import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.A_2
import androidx.lifecycle.L_2
import androidx.lifecycle.U_2
import androidx.lifecycle.W_2
import androidx.lifecycle.u_2
import com.google.android.gms.internal.consent_sdk.zza
import com.google.android.material.navigation.NavigationView
import com.google.firebase.auth.FirebaseAuth
import com.miguelcatalan.materialsearchview.MaterialSearchView
import d.o_2
import databinding.ActivityMainBinding
import i.B_2
import i.E_2
import i.e_2
import i.j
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

class MainActivity : e_2(),
    MaterialSearchView.d_2,
    MaterialSearchView.f_2 {

    val viewModel: SearchQueryViewModel by W_2(SearchQueryViewModel::class, { p() }, { i() }, { j() })

    /**
     * Holds the current search text, with null meaning no active search.
     */
    class SearchQueryViewModel : U_2() {
        val query = A_2<String>()
    }

    lateinit var appBarConfiguration: c_2
    val binding: ActivityMainBinding by lazy(MainLayoutInflater(this))
    /**
     * The first back press hides the keyboard if it is showing, which keeps the typed text. A
     * later press closes the search view.
     */
    val searchBackCallback = object : o_2() {
        override fun b() {
            val currentFocus = this@MainActivity.currentFocus
            if (currentFocus != null) {
                val drawerLayout = binding.drawerLayout
                val insets = T.W_2.e_2.a(drawerLayout)
                // Hide the keyboard first if it is showing, otherwise close the search view
                if (insets != null && insets.a.o(8)) {
                    val windowForWidget = window
                    val keyboardView = H_2(currentFocus)
                    val sdkInt = Build.VERSION.SDK_INT
                    (if (sdkInt >= 35) X0_2(windowForWidget, keyboardView)
                    else if (sdkInt >= 30) W0_2(windowForWidget, keyboardView)
                    else if (sdkInt >= 26) Q0_2(windowForWidget, keyboardView)
                    else P0_2(windowForWidget, keyboardView)).d()
                } else {
                    (binding.appBarMain.searchView as MaterialSearchView).a()
                }
            } else {
                (binding.appBarMain.searchView as MaterialSearchView).a()
            }
        }
    }

    /**
     * Suspends until the consent info update finishes. Success and failure both resume through the
     * same callback, so failure does not block the rest of this coroutine.
     */
    suspend fun showConsentForm(activity: MainActivity) {
        val manager = zza.zza(activity).zzb()
        val request = b5.d_2()
        suspendCoroutine<Unit> { cont ->
            val callback = ResumeContinuationCallback(cont)
            manager.requestConsentInfoUpdate(activity, request, ConsentUpdateSuccessListener(callback), ConsentUpdateFailureListener(callback))
        }
        // This is logged at error level on every run, whatever the outcome.
        Log.e("GDPR", "On consent, status: ${manager.consentStatus}, available: ${manager.isConsentFormAvailable}")
        // The form is loaded and shown only when status equals 2 and a form is available.
        if (manager.consentStatus == 2 && manager.isConsentFormAvailable) {
            suspendCoroutine<b5.b_2?> { cont ->
                val onLoaded = ConsentFormLoadSuccessListener(cont)
                val onFailed = ConsentFormLoadFailureListener(cont)
                val sdk = zza.zza(activity)
                (sdk.zzd().zzb.get() as Queue<Long>).add(System.currentTimeMillis())
                sdk.zzc().zzb(onLoaded, onFailed, false)
            }?.show(activity, ConsentFormDismissListener(manager))
        }
    }

    /**
     * Up handling runs in this order: open the drawer, else relaunch along a deep link stack, else
     * relaunch at a generated parent stack, else pop with navController.d(). super.R() is asked
     * only when none of these handled it.
     */
    override fun R(): Boolean {
        val navController = A0.a_2.c(this)
        val configuration = appBarConfiguration
        val drawerLayout = configuration.b
        val backStack = navController.b
        val destination = backStack.f()
        val handled: Boolean
        // The drawer opens instead of navigating only when a drawer is configured, a current
        // destination exists and configuration.a accepts it.
        if (drawerLayout == null || destination == null || !configuration.a(destination)) {
            if (navController.b() == 1) {
                val activity = navController.d
                val extras = activity?.intent?.extras
                if (extras?.getIntArray("android-support-nav:controller:deepLinkIds") != null) {
                    if (navController.e) {
                        // Relaunch up to the explicit deep link stack
                        val intent = activity!!.intent
                        val deepLinkExtras = intent.extras!!
                        val deepLinkIds = deepLinkExtras.getIntArray("android-support-nav:controller:deepLinkIds")!!.toMutableList()
                        val deepLinkArgs = deepLinkExtras.getParcelableArrayList<Bundle>("android-support-nav:controller:deepLinkArgs")
                        // The last id is taken as the leaf and the rest become the relaunched
                        // stack. With fewer than two ids there is nothing above the leaf, so
                        // handled stays false.
                        if (deepLinkIds.size >= 2) {
                            var leafDestinationId = deepLinkIds.removeLast()
                            // The args list is trimmed together with the ids so that index i still
                            // pairs each id with its own arguments.
                            deepLinkArgs?.removeLast()
                            val leafDestination = D0.t_2.d(leafDestinationId, backStack.g(), null, false)
                            if (leafDestination is e0_2) {
                                leafDestinationId = e0_2.a_2.a(leafDestination).b.e
                            }
                            val current = backStack.f()
                            // The relaunch happens only when the leaf matches the current
                            // destination. Otherwise the deep link does not describe this screen
                            // and handled stays false.
                            if (current != null && leafDestinationId == current.b.e) {
                                val builder = Y_2(navController)
                                val initialState = emptyMap<String, Any?>()
                                val pairs = if (initialState.isEmpty()) {
                                    arrayOf<Pair<String, Any?>>()
                                } else {
                                    val pairList = ArrayList<Pair<String, Any?>>(initialState.size)
                                    for (entry in initialState) {
                                        L_2.b(entry, entry.key, pairList)
                                    }
                                    pairList.toTypedArray()
                                }
                                val args = P.b_2.a(*pairs)
                                // The original intent rides along, and the saved deep link extras
                                // are merged over it. putAll overwrites any key present in both.
                                args.putParcelable("android-support-nav:controller:deepLinkIntent", intent)
                                val savedExtras = deepLinkExtras.getBundle("android-support-nav:controller:deepLinkExtras")
                                if (savedExtras != null) {
                                    args.putAll(savedExtras)
                                }
                                builder.c.putExtra("android-support-nav:controller:deepLinkExtras", args)
                                deepLinkIds.forEachIndexed { index, value ->
                                    builder.e.add(Y_2.a_2(value, deepLinkArgs?.get(index)))
                                    if (builder.d != null) {
                                        builder.c()
                                    }
                                }
                                builder.a().f()
                                // This copy is finished so that only the relaunched stack remains.
                                activity.finish()
                                handled = true
                            } else {
                                handled = false
                            }
                        } else {
                            handled = false
                        }
                    } else {
                        handled = false
                    }
                } else {
                    // Relaunch up to a generated stack of parent start destinations
                    val currentDestination = backStack.f()!!
                    var destinationId = currentDestination.b.e
                    var currentParent = currentDestination.c
                    while (currentParent != null) {
                        val parentInfo = currentParent.b
                        if (currentParent.s.c != destinationId) {
                            val initialState = emptyMap<String, Any?>()
                            val pairs = if (initialState.isEmpty()) {
                                arrayOf<Pair<String, Any?>>()
                            } else {
                                val pairList = ArrayList<Pair<String, Any?>>(initialState.size)
                                for (entry in initialState) {
                                    L_2.b(entry, entry.key, pairList)
                                }
                                pairList.toTypedArray()
                            }
                            val args = P.b_2.a(*pairs)
                            // The incoming data, action and type are matched against the graph, so
                            // arguments parsed from that match are passed to the parent. Without
                            // intent data, args holds only what is already set.
                            if (activity != null && activity.intent != null && activity.intent.data != null) {
                                val incomingIntent = activity.intent
                                args.putParcelable("android-support-nav:controller:deepLinkIntent", incomingIntent)
                                val graph = backStack.i()
                                val matchingIntent = activity.intent
                                val match = graph.o(
                                    Z_2(
                                        matchingIntent.data,
                                        matchingIntent.action,
                                        matchingIntent.type
                                    ),
                                    graph
                                )
                                if (match != null && match.b != null) {
                                    val matchArgs = match.a.a(match.b)
                                    if (matchArgs != null) {
                                        args.putAll(matchArgs)
                                    }
                                }
                            }
                            val builder = Y_2(navController)
                            val destinations = builder.e
                            // The builder is cleared so the relaunched stack holds exactly one
                            // entry, the parent.
                            destinations.clear()
                            destinations.add(Y_2.a_2(parentInfo.e, null))
                            if (builder.d != null) {
                                builder.c()
                            }
                            builder.c.putExtra("android-support-nav:controller:deepLinkExtras", args)
                            builder.a().f()
                            activity?.finish()
                            return true
                        }
                        destinationId = parentInfo.e
                        currentParent = currentParent.c
                    }
                    handled = false
                }
            } else {
                handled = navController.d()
            }
        } else {
            val drawerView = drawerLayout.d(8388611)
                ?: throw IllegalArgumentException("No drawer view found with gravity " + DrawerLayout.i(8388611))
            drawerLayout.n(drawerView)
            handled = true
        }
        // The fallback runs only when none of the branches above handled up.
        return handled || super.R()
    }

    /**
     * The back callback is enabled and c is invoked right away, so the change takes effect.
     * Navigation to search happens only from the four listed destinations; elsewhere, or with no
     * current destination, nothing navigates.
     */
    override fun e() {
        searchBackCallback.a = true
        (searchBackCallback.c as Function0<*>?)?.invoke()

        val navigationController = A0.a_2.c(this)
        val controller = navigationController.b.f()

        controller?.let {
            val targetId = when (it.b.e) {
                R.id.settingsFragment -> R.id.action_settings_to_search
                R.id.movieListFragment -> R.id.action_movies_to_search
                R.id.favoritesFragment -> R.id.action_favorites_to_search
                R.id.webFragment -> R.id.action_web_to_search
                else -> null
            }

            targetId?.let { id ->
                navigationController.c(id, null)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(binding.drawerLayout)
        val toolbar = binding.appBarMain.toolbar as Toolbar
        // Install the toolbar as the support action bar
        val delegate = P() as j
        val host = delegate.v
        if (host is Activity) {
            delegate.H()
            val currentActionBar = delegate.A
            if (currentActionBar is E_2) {
                throw IllegalStateException("This Activity already has an action bar supplied by the window decor. Do not request Window.FEATURE_SUPPORT_ACTION_BAR and set windowActionBar to false in your theme to use a Toolbar instead.")
            }
            delegate.B = null
            // The previous action bar gets h() before it is dropped and replaced.
            currentActionBar?.h()
            delegate.A = null
            val title = if (host is Activity) host.title else delegate.C
            val toolbarActionBar = B_2(toolbar, title, delegate.y)
            delegate.A = toolbarActionBar
            delegate.y.b = toolbarActionBar.c
            toolbar.setBackInvokedCallbackEnabled(true)
            delegate.h()
        }
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)

        val navigationController = A0.a_2.c(this)

        val topLevelIds = setOf(
            R.id.movieListFragment,
            R.id.webFragment,
            R.id.favoritesFragment,
            R.id.settingsFragment
        )
        // The ids are copied into a mutable HashSet before being handed to c_2.
        val topLevelDestinationIds = HashSet<Int>()
        topLevelDestinationIds.addAll(topLevelIds)
        appBarConfiguration = c_2(topLevelDestinationIds, drawerLayout, MainActivityCallbackAdapter())

        navigationController.a(E0.b_2(this, appBarConfiguration))
        navigationView.setNavigationItemSelectedListener(E0.d_2(navigationController, navigationView))
        navigationController.a(E0.e_2(WeakReference(navigationView), navigationController))
        val menu = navigationView.menu
        menu.findItem(R.id.nav_credits).isVisible = menu.findItem(R.id.nav_credits).isVisible

        // Rewards stay visible only if the remote config flag "show_rewards" is true
        val rewardsMenuItem = menu.findItem(R.id.navigation_rewards)
        // The flag is consulted only if the item starts visible. An activated value matching
        // truePattern keeps it, and one matching falsePattern hides it. Otherwise the default
        // decides: a match on truePattern keeps it. A default matching neither pattern hides it,
        // and so does a missing default; in both of those cases l_2.d is called for
        // "show_rewards".
        var showRewards = rewardsMenuItem.isVisible
        if (showRewards) {
            val configHandler = I6.v_2.a().g
            val activatedConfigs = configHandler.c
            val activeValue = l_2.c(activatedConfigs, "show_rewards")
            val falsePattern = l_2.f
            val truePattern = l_2.e
            if (activeValue != null && truePattern.matcher(activeValue).matches()) {
                configHandler.b("show_rewards", activatedConfigs.c())
            } else if (activeValue != null && falsePattern.matcher(activeValue).matches()) {
                configHandler.b("show_rewards", activatedConfigs.c())
                showRewards = false
            } else {
                val defaultValue = l_2.c(configHandler.d, "show_rewards")
                if (defaultValue != null) {
                    if (!truePattern.matcher(defaultValue).matches()) {
                        if (!falsePattern.matcher(defaultValue).matches()) {
                            l_2.d("show_rewards", "Boolean")
                        }
                        showRewards = false
                    }
                } else {
                    l_2.d("show_rewards", "Boolean")
                    showRewards = false
                }
            }
        }
        rewardsMenuItem.isVisible = showRewards

        MenuExtensions.setItemAction(menu, R.id.nav_telegram, TelegramMenuAction(drawerLayout, this))
        MenuExtensions.setItemAction(menu, R.id.nav_facebook, FacebookMenuAction(drawerLayout, this))
        MenuExtensions.setItemAction(menu, R.id.nav_web, WebsiteMenuAction(this))
        MenuExtensions.setItemAction(menu, R.id.nav_logout, LogoutMenuAction(this))

        val search = binding.appBarMain.searchView as MaterialSearchView
        search.setHint("Buscar...")
        search.setOnQueryTextListener(this)
        search.setOnSearchViewListener(this)

        val currentUser = FirebaseAuth.getInstance().f
        val headerView = navigationView.u.b.getChildAt(0)
        // The header is filled only for a signed-in user. When B() is null the name falls back to
        // a field of the w5.h_2 cast.
        if (currentUser != null) {
            (com.bumptech.glide.b_2.b(this).c(this).m(currentUser.E()).f(R.mipmap.ic_launcher) as com.bumptech.glide.l_2)
                .D(headerView.findViewById<ImageView>(R.id.avatar))
            headerView.findViewById<TextView>(R.id.name).text = currentUser.B() ?: (currentUser as w5.h_2).b.b
        }

        findViewById<TextView>(R.id.version).text = "Versión 1.0.55"
        headerView.findViewById<View>(R.id.avatar).setOnClickListener(ClipboardCopyClickListener(this))

        // Reading the field initializes CloudSync before the migration check
        CloudSync.favsPath
        val prefs = getSharedPreferences(G0.i_2.b(this), Context.MODE_PRIVATE)
        // This runs on every start until "first_migrate" is stored as true. GlobalScope keeps the
        // task alive past this activity.
        if (!prefs.getBoolean("first_migrate", false)) {
            GlobalScope.launch(block = CloudMigrationTask(this))
        }

        // A non-empty kill switch value opens MovedActivity. finish() does not return early, so
        // the remaining setup below still runs.
        if (MovieCatalog.remoteConfig.a("kill_switch_king").isNotEmpty()) {
            finish()
            startActivity(Intent(this, MovedActivity::class.java))
        }

        // These three coroutines start independently with no ordering between them. Only the
        // update work is moved to Dispatchers.IO.
        u_2.c(this).launch(Dispatchers.IO, block = UpdateInstaller(this))
        u_2.c(this).launch { showConsentForm(this@MainActivity) }
        u_2.c(this).launch { RewardManager.syncRewards(this@MainActivity) }

        b().a(this, searchBackCallback)
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.main, menu)
        val i = binding.appBarMain.searchView as MaterialSearchView
        // Binding the toolbar item lets that menu item open the search view.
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
            // When no app handles the store link, the same page opens over https instead.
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

        // super is called even for the ids handled above, and its result is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun q(query: String) {
        // Every query text is pushed unchanged, including an empty one.
        viewModel.query.h(query)
    }

    /**
     * Reverses e(): the back callback is disabled, the query is cleared to null so observers see
     * no search, then navController.d() is called.
     */
    override fun r() {
        searchBackCallback.a = false
        (searchBackCallback.c as Function0<*>?)?.invoke()

        viewModel.query.h(null)
        A0.a_2.c(this).d()
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
