// Stands in for a stored user-attribute row of the measurement SDK (play-services-measurement-impl).
package app.measurement;

public final class RawUserAttribute {
    public final long timestamp;
    public final Object value;
    public final String name;
    public final String origin;

    public RawUserAttribute(long timestamp, Object value, String name, String origin) {
        this.timestamp = timestamp;
        this.value = value;
        this.name = name;
        this.origin = origin;
    }
}
