/*
 * Gives the favourites screen its options menu. It hides the search entry, and it starts the
 * fragment's JSON import picker or its timestamped JSON export.
 */
package com.syviro.kingred.ui.favs

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.core.view.MenuProvider
import com.syviro.kingred.R
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class FavsMenuProvider(private val fragment: FavsFragment) : MenuProvider {
    override fun onCreateMenu(menu: Menu, inflater: MenuInflater) = inflater.inflate(R.menu.favs_options_menu, menu)

    override fun onPrepareMenu(menu: Menu) {
        // The safe call leaves the menu as it is when the inflated menu has no search item.
        menu.findItem(R.id.menuItemSearch)?.isVisible = false
    }

    override fun onMenuItemSelected(item: MenuItem): Boolean {
        val fragment = this.fragment
        when (item.itemId) {

            R.id.menuItemImportJson -> fragment.mImportLauncher.launch(arrayOf("application/json"))

            R.id.menuItemExportJson -> {
                // Uses the device's local time, so every export gets a new name that sorts in time
                // order.
                val backupName = SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.getDefault()).format(Date())
                fragment.mExportLauncher.launch("backup_red $backupName.json")
            }

            else -> return false
        }
        // True marks the item as handled; unknown ids return false so other providers can take
        // them.
        return true
    }

}
