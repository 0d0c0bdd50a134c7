package ui

import android.view.Menu
import android.view.MenuItem

object MenuExtensions {
    /** Runs [action] when the item with [id] is tapped. */
    @JvmStatic
    fun setItemAction(menu: Menu, id: Int, action: (MenuItem) -> Unit) {
        menu.findItem(id).setOnMenuItemClickListener {
            action(it)
            true
        }
    }
}
