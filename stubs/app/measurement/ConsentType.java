// Stands in for the measurement SDK's consent types (play-services-measurement-impl).
package app.measurement;

public enum ConsentType {
    AD_STORAGE,
    ANALYTICS_STORAGE
}
