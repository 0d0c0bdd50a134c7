// Stands in for the measurement SDK's front end (play-services-measurement-impl): it keeps the
// app-instance id and the user properties, holds the TCF update task and the trigger-URI retry marker.
package app.measurement;

import android.content.Context;

import androidx.preference.PreferenceManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import events.EventDispatcher;

public final class AnalyticsManager extends InitializableComponent implements EventDispatcher {
    public final AppMeasurement appMeasurement;
    public final AtomicReference<String> appInstanceIdRef = new AtomicReference<>();
    public final Map<String, UserAttributeParcel> userProperties = new HashMap<>();
    public final DiskFile eventLogger = new DiskFile();
    public final DelayedTask tcfUpdateTask;
    public boolean triggerUriRetryPending;
    /** The TC string the last TCF update read from the default preferences. */
    public String tcString;

    public AnalyticsManager(AppMeasurement appMeasurement) {
        super(appMeasurement);
        this.appMeasurement = appMeasurement;
        tcfUpdateTask = new DelayedTask(appMeasurement) {
            @Override
            public void execute() {
                Context context = appMeasurement.getContext();
                tcString = PreferenceManager.getDefaultSharedPreferences(context).getString("IABTCF_TCString", null);
            }
        };
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    public void verifyInitialized() {
        checkInitialized();
    }

    public void registerTriggerUris() {
        triggerUriRetryPending = false;
    }

    public void setUserPropertyInternal(long timestamp, Object value, String origin, String name) {
        if (value == null) {
            userProperties.remove(name);
        } else {
            userProperties.put(name, new UserAttributeParcel(timestamp, value, name, origin));
        }
    }

    public void reset() {
        appInstanceIdRef.set(null);
        appMeasurement.consentSettings.appInstanceId.set(null);
        userProperties.clear();
    }
}
