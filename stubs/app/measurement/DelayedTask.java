// Stands in for the measurement SDK's delayed worker task (play-services-measurement-impl): schedule()
// posts execute() on the worker looper after the delay, replacing an earlier schedule.
package app.measurement;

public abstract class DelayedTask {
    private final AppDependencies dependencies;
    /** How many times execute() has run. */
    public int runs;
    private final Runnable runnable = () -> {
        runs++;
        execute();
    };

    protected DelayedTask(AppDependencies dependencies) {
        this.dependencies = dependencies;
    }

    public abstract void execute();

    public void schedule(long delayMillis) {
        cancel();
        dependencies.getTaskRunner().handler.postDelayed(runnable, delayMillis);
    }

    public void cancel() {
        dependencies.getTaskRunner().handler.removeCallbacks(runnable);
    }

    public void clear() {
        cancel();
    }
}
