package app.nav

import android.view.MenuItem

/** Picks the menu items to hide; kind 1, the downloaded file's menu, hides none. */
class HideItemsPredicate(val kind: Int) : (MenuItem) -> Boolean {
    override fun invoke(item: MenuItem): Boolean = false
}
