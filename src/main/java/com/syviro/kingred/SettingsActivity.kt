/*
 * Shows the preference screen from root_preferences in a fragment under a toolbar whose up button
 * closes the activity; moving the card_size slider stores the new size through CardSizePrefs.
 */
package com.syviro.kingred

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeekBarPreference
import app.startup.CardSizePrefs

/** Settings: the player choice and the card size of the poster grids. */
class SettingsActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.settings_activity)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // After recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.settings, SettingsFragment()).commit()
        }
    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishing returns to the screen below in the back stack.
        finish()
        return true
    }

    class SettingsFragment : PreferenceFragmentCompat() {
        override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
            setPreferencesFromResource(R.xml.root_preferences, rootKey)
            // The grids rebuild their columns when the card size changes.
            findPreference<SeekBarPreference>("card_size")?.setOnPreferenceChangeListener { _, value ->
                CardSizePrefs.saveCardSize(requireContext(), value as Int)
                // Returning true also lets the preference keep its new value.
                true
            }
        }
    }
}
