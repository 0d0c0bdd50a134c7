/*
 * Holds the arguments for a user property update and applies them through
 * AnalyticsManager.setUserPropertyInternal when run.
 */
package app.measurement;

import java.util.Objects;

public final class DeferredEventTask implements Runnable {
    public final String origin;
    public final String name;
    public final Object value;
    public final long timestamp;

    public final AnalyticsManager manager;

    public DeferredEventTask(AnalyticsManager manager, String origin, String name, Object value, long timestamp) {
        this.origin = origin;
        this.name = name;
        this.value = value;
        this.timestamp = timestamp;
        // A null manager fails at construction time instead of when the task runs.
        Objects.requireNonNull(manager);
        this.manager = manager;
    }

    @Override
    public final void run() {
        Object value = this.value;
        long timestamp = this.timestamp;
        String origin = this.origin;
        // The call takes timestamp, value, origin and name in that order, unlike the constructor.
        this.manager.setUserPropertyInternal(timestamp, value, origin, this.name);
    }
}
