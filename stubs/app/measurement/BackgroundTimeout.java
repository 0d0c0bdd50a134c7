// Stands in for the measurement SDK's background timeout (play-services-measurement-impl): the runnable
// posted on the tracker's handler that marks the app as in background.
package app.measurement;

public final class BackgroundTimeout {
    public final ActivityLifecycleTracker tracker;
    public TimeoutRunnable pendingRunnable;

    public BackgroundTimeout(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }
}
