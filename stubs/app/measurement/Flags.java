// Stands in for the measurement SDK's flag registry (play-services-measurement-impl); the name some tasks
// use for FeatureFlags.
package app.measurement;

public final class Flags extends FeatureFlags {
    private Flags() {
    }
}
