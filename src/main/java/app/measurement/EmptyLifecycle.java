/*
 * Lifecycle component whose onInit hook does no work.
 */
package app.measurement;

public final class EmptyLifecycle extends LifecycleComponent {
    public EmptyLifecycle(final MeasurementManager measurementManager) {
        super(measurementManager);
    }

    @Override
    public final void onInit() {
    }
}
