// Stands in for the measurement SDK's config component (play-services-measurement-impl) under the name
// some tasks use.
package app.measurement;

public final class SettingsStore extends AppConfig {
    public SettingsStore(AppMeasurement appMeasurement) {
        super(appMeasurement);
    }

    public boolean getFlagValue(String appId, AnalyticsFeature flag) {
        return isEnabled(appId, flag);
    }
}
