/*
 * Watches shared-preference changes and, for consent-related keys, schedules the manager's TCF
 * update task with 500. The extended-keys flag is read again on every change. When the flag is
 * off, only the TC string key triggers the task. When it is on, the gdprApplies and
 * advertiser-consent-mode keys trigger it as well. Any other key is ignored.
 */
package app.measurement;

import android.content.SharedPreferences;

import com.google.android.gms.common.internal.Preconditions;

import java.util.Objects;

public final class ConsentPrefsListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    public final AnalyticsManager manager;

    public ConsentPrefsListener(AnalyticsManager manager) {
        this.manager = manager;
    }

    @Override
    public final void onSharedPreferenceChanged(SharedPreferences preferences, String str) {
        AnalyticsManager analyticsManager = this.manager;
        MeasurementRuntime owner = (MeasurementRuntime) analyticsManager.owner;
        // Reading the flag inside the callback means a flag change applies from the next
        // preference change, without registering the listener again.
        boolean extendedKeys = owner.appComponent.isEnabled(null, Flags.EXTENDED_TCF_KEYS);
        MeasurementLog log = owner.log;
        if (!extendedKeys) {
            if (Objects.equals(str, "IABTCF_TCString")) {
                MeasurementRuntime.checkInitialized(log);
                log.verbose.log("IABTCF_TCString change picked up in listener.");
                DelayedTask tcfUpdateTask = analyticsManager.tcfUpdateTask;
                // Throws if the manager has not created its update task, so the task must exist
                // before any consent key changes.
                Preconditions.checkNotNull(tcfUpdateTask);
                tcfUpdateTask.schedule(500L);
            }
        } else if (Objects.equals(str, "IABTCF_TCString") || Objects.equals(str, "IABTCF_gdprApplies")
                || Objects.equals(str, "IABTCF_EnableAdvertiserConsentMode")) {
            // Both branches log the same message, even when the key that changed is not the TC
            // string.
            MeasurementRuntime.checkInitialized(log);
            log.verbose.log("IABTCF_TCString change picked up in listener.");
            DelayedTask tcfUpdateTask = analyticsManager.tcfUpdateTask;
            Preconditions.checkNotNull(tcfUpdateTask);
            tcfUpdateTask.schedule(500L);
        }
    }
}
