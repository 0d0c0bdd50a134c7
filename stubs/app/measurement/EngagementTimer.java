// Stands in for the measurement SDK's engagement timer (play-services-measurement-impl): when the
// engagement started and was last counted, and the two tasks that count it later.
package app.measurement;

public final class EngagementTimer {
    public final DelayedTask pendingTask;
    public final DelayedTask timeoutTask;
    public long startTime;
    public long lastTime;

    public EngagementTimer(AppMeasurement appMeasurement) {
        pendingTask = new DelayedTask(appMeasurement) {
            @Override
            public void execute() {
                lastTime = System.currentTimeMillis();
            }
        };
        timeoutTask = new DelayedTask(appMeasurement) {
            @Override
            public void execute() {
                lastTime = System.currentTimeMillis();
            }
        };
    }
}
