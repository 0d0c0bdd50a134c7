/*
 * Handles an activity resume at a given timestamp. It flushes the tracker and checks that it is
 * ready, then logs the resume time and may restart the engagement timer. After that it cancels any
 * pending background timeout, clears the background state and, when a flag allows, retries a
 * pending trigger URI registration. It ends by recording the wall-clock resume time if measurement
 * is enabled. The timer decision must run first, because it reads the background flags that the
 * later steps reset to false.
 */
package app.measurement;

import java.util.Objects;

public final class ActivityResumedTask implements Runnable {
    public final long timestamp;
    public final ActivityLifecycleTracker owner;

    public ActivityResumedTask(final ActivityLifecycleTracker owner, final long timestamp) {
        this.timestamp = timestamp;
        // A null owner makes construction fail with a NullPointerException.
        Objects.requireNonNull(owner);
        this.owner = owner;
    }

    @Override
    public final void run() {
        final ActivityLifecycleTracker tracker = this.owner;
        tracker.flush();
        tracker.checkReady();
        final AppMeasurement measurement = (AppMeasurement)tracker.owner;
        final Logger logger = measurement.logger;
        AppMeasurement.ensureInitialized(logger);
        final long timestamp = this.timestamp;
        logger.verboseLog.logValue(Long.valueOf(timestamp), "Activity resumed, time");
        final AnalyticsFeature resumeResetFlag = FeatureFlags.resumeResetFlag;
        final AppConfig config = measurement.config;
        final boolean resetFlagEnabled = config.getBoolean(null, resumeResetFlag);
        final EngagementTimer timer = tracker.engagementTimer;
        // Decides whether the engagement timer restarts at the resume time.
        resetTimer: {
            // With the flag on, the timer restarts when a reset is forced or the tracker was in
            // the background. With the flag off, it restarts when a reset is forced or the consent
            // settings' background state is set.
            if (resetFlagEnabled) {
                if (config.forceTimerReset() || tracker.inBackground) {
                    // The pending task is cancelled and the timeout cleared, then both times are
                    // set to the resume time. For example, a resume at 5000 gives startTime 5000
                    // and lastTime 5000.
                    timer.pendingTask.cancel();
                    timer.timeoutTask.clear();
                    timer.startTime = timestamp;
                    timer.lastTime = timestamp;
                }
            } else {
                if (!config.forceTimerReset()) {
                    final ConsentSettings settings = measurement.consentSettings;
                    AppMeasurement.ensureCreated(settings);
                    if (!settings.backgroundState.get()) {
                        // In the background, the timer keeps its earlier start and last times.
                        break resetTimer;
                    }
                }
                timer.pendingTask.cancel();
                timer.timeoutTask.clear();
                timer.startTime = timestamp;
                timer.lastTime = timestamp;
            }
        }
        final BackgroundTimeout timeout = tracker.backgroundTimeout;
        final ActivityLifecycleTracker timeoutTracker = timeout.tracker;
        timeoutTracker.flush();
        final TimeoutRunnable pending = timeout.pendingRunnable;
        // pendingRunnable is null when nothing is queued, so removeCallbacks runs only for a real
        // callback.
        if (pending != null) {
            timeoutTracker.handler.removeCallbacks(pending);
        }
        final AppMeasurement timeoutMeasurement = (AppMeasurement)timeoutTracker.owner;
        final ConsentSettings consentSettings = timeoutMeasurement.consentSettings;
        AppMeasurement.ensureCreated(consentSettings);
        // Background state is cleared only after the timer decision above has read it.
        consentSettings.backgroundState.set(false);
        timeoutTracker.flush();
        timeoutTracker.inBackground = false;
        final AnalyticsFeature triggerUriRetryFlag = FeatureFlags.triggerUriRetryFlag;
        if (timeoutMeasurement.config.getBoolean(null, triggerUriRetryFlag)) {
            final AnalyticsManager analyticsManager = timeoutMeasurement.analyticsManager;
            AppMeasurement.ensureActive(analyticsManager);
            // A retry happens only when the flag is on and the manager has a registration marked
            // pending.
            if (analyticsManager.triggerUriRetryPending) {
                final Logger retryLogger = timeoutMeasurement.logger;
                AppMeasurement.ensureInitialized(retryLogger);
                retryLogger.verboseLog.log("Retrying trigger URI registration in foreground");
                AppMeasurement.ensureActive(analyticsManager);
                analyticsManager.registerTriggerUris();
            }
        }
        final ResumeTimeRecorder recorder = tracker.resumeRecorder;
        final ActivityLifecycleTracker recorderTracker = recorder.tracker;
        recorderTracker.flush();
        final AppMeasurement recorderMeasurement = (AppMeasurement)recorderTracker.owner;
        if (recorderMeasurement.isEnabled()) {
            // The recorder gets the current wall-clock time, not the resume timestamp given to
            // this task.
            recorder.record(System.currentTimeMillis());
        }
    }
}
