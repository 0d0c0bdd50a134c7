/*
 * Base for components that may be initialized at most once. The constructor adds the component to
 * its AppMeasurement owner's componentCount. initialize sets the flag and increments the owner's
 * initializedCount unless shouldSkipInit returns true. checkInitialized throws until that has
 * happened.
 */
package app.measurement;

public abstract class InitializableComponent extends AppComponentBase {
    public boolean initialized;

    public InitializableComponent(final AppMeasurement appMeasurement) {
        super(appMeasurement);
        ++((AppMeasurement)this.owner).componentCount;
    }

    public final void checkInitialized() {
        if (this.initialized) {
            return;
        }
        throw new IllegalStateException("Not initialized");
    }

    public final void initialize() {
        if (!this.initialized) {
            // When initialization is skipped, the flag stays false. So initialize may be called
            // again, and checkInitialized keeps throwing.
            if (!this.shouldSkipInit()) {
                ((AppMeasurement)this.owner).initializedCount.incrementAndGet();
                this.initialized = true;
                return;
            }
            return;
        }
        throw new IllegalStateException("Can't initialize twice");
    }

    public abstract boolean shouldSkipInit();
}
