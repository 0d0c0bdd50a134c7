/*
 * Holds a reference to a settings fragment and adds no behaviour of its own.
 */
package app.startup;

import com.syviro.kingred.SettingsActivity;

public final class SettingsItemHolder {
    public final SettingsActivity.SettingsFragment fragment;

    public SettingsItemHolder(SettingsActivity.SettingsFragment fragment) {
        this.fragment = fragment;
    }
}
