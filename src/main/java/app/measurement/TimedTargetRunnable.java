/*
 * Defers a call to the target's handle method, passing a timestamp fixed at construction. The
 * handler therefore gets the original time, not the time the runnable runs. A null target fails at
 * construction rather than when the runnable runs.
 */
package app.measurement;

import java.util.Objects;

public final class TimedTargetRunnable implements Runnable {
    public final long timestamp;
    public final TimestampHandler target;

    public TimedTargetRunnable(final TimestampHandler target, final long timestamp) {
        this.timestamp = timestamp;
        Objects.requireNonNull(target);
        this.target = target;
    }

    @Override
    public final void run() {
        this.target.handle(this.timestamp);
    }
}
