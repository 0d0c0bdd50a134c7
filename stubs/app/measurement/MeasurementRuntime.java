// Stands in for the measurement SDK's core (play-services-measurement-impl) under the name some tasks use;
// AppMeasurement is the core itself. The checks refuse a component that was not created or not initialised.
package app.measurement;

public abstract class MeasurementRuntime {
    public MeasurementLog log;
    public ConsentSettings consentSettings;
    public AppConfig appComponent;
    public EventUtils eventUtils;

    public static void checkInitialized(Object component) {
        if (component == null) {
            throw new IllegalStateException("Component not created");
        }
        if (component instanceof InitializableComponent) {
            ((InitializableComponent) component).checkInitialized();
        }
    }

    public static void checkReady(Object component) {
        checkInitialized(component);
    }

    public abstract BatchUploader getEventSink();
}
