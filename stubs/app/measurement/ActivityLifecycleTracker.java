// Stands in for the measurement SDK's activity lifecycle tracker (play-services-measurement-impl): the
// engagement timer, the background timeout and marker, the resume time and the session start.
package app.measurement;

import android.os.Handler;
import android.os.Looper;

public final class ActivityLifecycleTracker extends InitializableComponent {
    public final Handler handler;
    public final EngagementTimer engagementTimer;
    public final BackgroundTimeout backgroundTimeout = new BackgroundTimeout(this);
    public final ResumeTimeRecorder resumeRecorder = new ResumeTimeRecorder(this);
    public boolean inBackground;
    public long sessionStartTime;

    public ActivityLifecycleTracker(AppMeasurement appMeasurement, Looper worker) {
        super(appMeasurement);
        handler = new Handler(worker);
        engagementTimer = new EngagementTimer(appMeasurement);
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    public void checkReady() {
        checkInitialized();
    }

    public void trackSessionStart() {
        sessionStartTime = System.currentTimeMillis();
    }
}
