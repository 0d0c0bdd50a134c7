// Stands in for the measurement SDK's worker-thread scheduler (play-services-measurement-impl): work runs
// on one looper, and flush() checks that the caller is on it.
package app.measurement;

import android.os.Handler;
import android.os.Looper;

public final class TaskExecutor extends InitializableComponent {
    public final Handler handler;

    public TaskExecutor(AppMeasurement appMeasurement, Looper worker) {
        super(appMeasurement);
        this.handler = new Handler(worker);
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    @Override
    public void flush() {
        if (Looper.myLooper() != handler.getLooper()) {
            throw new IllegalStateException("Call expected from worker thread");
        }
    }
}
