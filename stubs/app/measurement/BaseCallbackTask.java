// Stands in for the measurement SDK's delayed worker task (play-services-measurement-impl) under the name
// ResetTask extends.
package app.measurement;

public abstract class BaseCallbackTask extends DelayedTask {
    protected BaseCallbackTask(AppDependencies dependencies) {
        super(dependencies);
    }
}
