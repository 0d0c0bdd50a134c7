// Stands in for the session-properties parcel the measurement service returns (play-services-measurement-impl);
// no members are called.
package app.measurement;

public final class SessionProperties {
}
