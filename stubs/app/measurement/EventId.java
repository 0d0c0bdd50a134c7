// Stands in for the measurement SDK's numbered event ids (play-services-measurement-impl).
package app.measurement;

public final class EventId {
    public final int value;

    public EventId(int value) {
        this.value = value;
    }
}
