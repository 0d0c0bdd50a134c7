// Stands in for the measurement SDK's config refresh owner (play-services-measurement-impl).
package app.measurement;

public final class ConfigRefresher {
    public final AppMeasurement measurement;

    public ConfigRefresher(AppMeasurement measurement) {
        this.measurement = measurement;
    }
}
