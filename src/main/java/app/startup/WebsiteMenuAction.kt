/*
 * Opens the website by parsing its URI into an intent; unlike FacebookMenuAction it leaves the
 * drawer open.
 */
package app.startup

import android.content.Intent
import android.view.MenuItem
import com.syviro.kingred.MainActivity

class WebsiteMenuAction(private val activity: MainActivity) : Function1<MenuItem, Unit> {
    override fun invoke(item: MenuItem) {
        activity.startActivity(Intent.parseUri("http://website.example", 0))
    }
}
