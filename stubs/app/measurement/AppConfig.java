// Stands in for the measurement SDK's config component (play-services-measurement-impl): a flag's value
// is the app's own value when one is set in values, else the flag's default.
package app.measurement;

import java.util.HashMap;
import java.util.Map;

public class AppConfig extends InitializableComponent {
    /** The app's flag values by flag name, as a config fetch would set them. */
    public final Map<String, Object> values = new HashMap<>();
    public boolean timerResetForced;

    public AppConfig(AppMeasurement appMeasurement) {
        super(appMeasurement);
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    public boolean isEnabled(String appId, Flag flag) {
        Object value = values.containsKey(flag.name) ? values.get(flag.name) : flag.get(appId);
        return Boolean.TRUE.equals(value);
    }

    public boolean getBoolean(String appId, AnalyticsFeature flag) {
        return isEnabled(appId, flag);
    }

    public boolean forceTimerReset() {
        return timerResetForced;
    }
}
