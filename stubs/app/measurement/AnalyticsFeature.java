// Stands in for a measurement SDK flag (play-services-measurement-impl); the name the tasks use for Flag.
package app.measurement;

public final class AnalyticsFeature extends Flag {
    public AnalyticsFeature(String name, Object defaultValue) {
        super(name, defaultValue);
    }
}
