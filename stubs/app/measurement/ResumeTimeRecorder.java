// Stands in for the measurement SDK's resume time record (play-services-measurement-impl).
package app.measurement;

public final class ResumeTimeRecorder {
    public final ActivityLifecycleTracker tracker;
    public long lastResumeTime;

    public ResumeTimeRecorder(ActivityLifecycleTracker tracker) {
        this.tracker = tracker;
    }

    public void record(long time) {
        lastResumeTime = time;
    }
}
