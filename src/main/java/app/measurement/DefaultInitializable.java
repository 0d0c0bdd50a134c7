/*
 * Initializable component that never skips initialization, so its first initialize call always
 * marks it initialized.
 */
package app.measurement;

public final class DefaultInitializable extends InitializableComponent {
    public DefaultInitializable(final AppMeasurement appMeasurement) {
        super(appMeasurement);
    }

    @Override
    public final boolean shouldSkipInit() {
        return false;
    }
}
