// Stands in for a measurement SDK component that takes a time (play-services-measurement-impl).
package app.measurement;

public interface TimestampHandler {
    void handle(long timestamp);
}
