package com.syviro.kingred

import android.app.Activity
import android.app.AlertDialog
import android.content.DialogInterface
import android.content.Intent
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.drawerlayout.widget.DrawerLayout
import com.google.android.material.navigation.NavigationView
import java.io.File
import java.io.FileOutputStream
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.StandInServer

/**
 * The start command (README): starts the stand-in server, launches the launcher (SplashActivity) the
 * way Android does, lets the start flow run like a user (types -Dname/-Demail into the sign-in
 * screen, closes the ad, accepts the consent form), then prints the view tree of what shows and
 * saves target/screenshots/<Activity>.png. -Dshow=<activity class> starts that activity instead;
 * -Ddest=<drawer item id name> opens that drawer destination on the main screen.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ShowApp {
    private val main = shadowOf(Looper.getMainLooper())

    @Test
    fun show() {
        StandInServer.start()
        // The device is online: the network is up and validated.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val caps = ShadowNetworkCapabilities.newInstance()
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
        val shown = System.getProperty("show")
        var screen: Activity = Robolectric.buildActivity(
            Class.forName(if (shown.isNullOrEmpty()) SplashActivity::class.java.name else shown) as Class<out Activity>
        ).setup().get()
        // Follows the screens the flow starts, as a user would go through them.
        for (step in 0 until 10) {
            main.idleFor(Duration.ofSeconds(4))
            val started = shadowOf(screen).peekNextStartedActivityForResult() ?: break
            val next = started.intent.component?.className ?: break
            if (next.endsWith("SignInActivity")) {
                val name = System.getProperty("name")
                val email = System.getProperty("email")
                if (name.isNullOrEmpty() || email.isNullOrEmpty()) {
                    screen = launch(shadowOf(screen).nextStartedActivityForResult.intent)
                    break
                }
                val from = screen
                val request = shadowOf(from).nextStartedActivityForResult
                val signIn = launch(request.intent)
                signIn.findViewById<EditText>(android.R.id.text1).setText(name)
                signIn.findViewById<EditText>(android.R.id.text2).setText(email)
                signIn.findViewById<View>(android.R.id.button1).performClick()
                shadowOf(from).receiveResult(request.intent, shadowOf(signIn).resultCode, shadowOf(signIn).resultIntent)
            } else if (next.endsWith("AdActivity")) {
                launch(shadowOf(screen).nextStartedActivity).findViewById<View>(android.R.id.closeButton).performClick()
            } else {
                screen = launch(shadowOf(screen).nextStartedActivity)
                if (screen is MainActivity) break
            }
        }
        main.idleFor(Duration.ofSeconds(2))
        (ShadowDialog.getLatestDialog() as? AlertDialog)?.takeIf { it.isShowing }
            ?.getButton(DialogInterface.BUTTON_POSITIVE)?.performClick()
        val dest = System.getProperty("dest")
        if (screen is MainActivity && !dest.isNullOrEmpty()) {
            val drawer = screen.findViewById<DrawerLayout>(R.id.drawer_layout)
            val item = screen.resources.getIdentifier(dest, "id", screen.packageName)
            while (shadowOf(screen).nextStartedActivity != null) Unit // screens started so far are behind us
            screen.findViewById<NavigationView>(R.id.nav_view).menu.performIdentifierAction(item, 0)
            drawer.closeDrawers()
            main.idle()
            // A destination that is an activity of its own (the rewards screen) is followed.
            shadowOf(screen).nextStartedActivity?.let { screen = launch(it) }
        }
        // Network and disk work run on their own threads: give them a few seconds of real time.
        repeat(40) {
            main.idleFor(Duration.ofMillis(100))
            Thread.sleep(100)
        }
        println(tree(screen.window.decorView))
        val png = File("target/screenshots/${screen.javaClass.simpleName}.png")
        png.parentFile.mkdirs()
        val decor = screen.window.decorView
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        FileOutputStream(png).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${png.absolutePath}")
    }

    private fun launch(intent: Intent): Activity =
        Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<out Activity>, intent).setup().get()

    private fun tree(view: View, indent: String = ""): String = buildString {
        val id = if (view.id != View.NO_ID) runCatching { view.resources.getResourceEntryName(view.id) }.getOrNull() else null
        append(indent).append(view.javaClass.simpleName)
        if (id != null) append(" #").append(id)
        append(" [").append(view.left).append(',').append(view.top).append(' ').append(view.width).append('x').append(view.height).append(']')
        if (view is TextView && view.text.isNotEmpty()) append(" \"").append(view.text).append('"')
        if (view.visibility != View.VISIBLE) append(" (hidden)")
        append('\n')
        if (view is ViewGroup) for (i in 0 until view.childCount) append(tree(view.getChildAt(i), "$indent  "))
    }
}
