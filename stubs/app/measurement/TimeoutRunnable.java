// Stands in for the measurement SDK's background timeout runnable (play-services-measurement-impl).
package app.measurement;

public final class TimeoutRunnable implements Runnable {
    public final ActivityLifecycleTracker tracker;

    public TimeoutRunnable(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void run() {
        tracker.inBackground = true;
        ((AppMeasurement) tracker.owner).consentSettings.backgroundState.set(true);
    }
}
