/*
 * When run, checks that the measurement's refresh scheduler is started, then schedules a refresh
 * with the delay read from FeatureFlags.refreshDelay.
 */
package app.measurement;

public final class ConfigRefreshTask implements Runnable {

    public final ConfigRefresher owner;

    public ConfigRefreshTask(final ConfigRefresher owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ConfigRefresher refresher = this.owner;
        final AppMeasurement measurement = refresher.measurement;
        AppMeasurement.ensureStarted(measurement.refreshScheduler);
        measurement.refreshScheduler.schedule((Long) FeatureFlags.refreshDelay.get(null));
    }
}
