// Stands in for the measurement service's binder side (play-services-measurement-impl): it holds the engine.
package app.measurement;

public final class ServiceHost {
    public final MeasurementManager measurementManager;

    public ServiceHost(MeasurementManager measurementManager) {
        this.measurementManager = measurementManager;
    }
}
