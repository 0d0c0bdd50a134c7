/*
 * Handles a drawer menu item by closing the drawer and opening a fixed Telegram channel URL with
 * an ACTION_VIEW intent.
 */
package app.startup

import android.content.Intent
import android.net.Uri
import android.view.MenuItem
import androidx.drawerlayout.widget.DrawerLayout
import com.syviro.kingred.MainActivity

class TelegramMenuAction(private val drawer: DrawerLayout, private val activity: MainActivity) :
    Function1<MenuItem, Unit> {
    override fun invoke(item: MenuItem) {
        drawer.closeDrawers()
        activity.startActivity(
            Intent("android.intent.action.VIEW", Uri.parse("http://t.me/ExampleChannel")))
    }
}
