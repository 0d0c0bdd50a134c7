// Stands in for a component of the measurement service's engine (play-services-measurement-impl): it joins
// the engine when made, and the engine calls onInit() once.
package app.measurement;

public abstract class LifecycleComponent {
    public final MeasurementManager manager;

    protected LifecycleComponent(MeasurementManager manager) {
        this.manager = manager;
        manager.components.add(this);
    }

    public abstract void onInit();
}
