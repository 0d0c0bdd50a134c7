/*
 * Callback task whose execute calls reset on the AnalyticsManager. The dependencies go to
 * BaseCallbackTask, and a null manager throws at construction.
 */
package app.measurement;

import java.util.Objects;

public final class ResetTask extends BaseCallbackTask {

    public final AnalyticsManager manager;

    public ResetTask(AnalyticsManager manager, AppDependencies dependencies) {
        super(dependencies);
        Objects.requireNonNull(manager);
        this.manager = manager;
    }

    @Override
    public final void execute() {
        this.manager.reset();
    }
}
