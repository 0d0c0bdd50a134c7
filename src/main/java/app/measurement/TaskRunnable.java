/*
 * Runnable that does one of two jobs, chosen by kind, which is fixed by the constructor used. Kind
 * 0 queries the install referrer service through zzbq with a bundle holding the request's package
 * name. It flushes the executor around the call and logs a null response or an exception as an
 * error. Kind 1 reads a conditional user property from the payload bundle, builds its expired
 * event and sends the property to the service client. It does nothing when measurement is disabled
 * or the event cannot be built.
 */
package app.measurement;

import android.os.Bundle;

import com.google.android.gms.internal.measurement.zzbq;

import java.util.Objects;

public final class TaskRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    public final Object target;

    public TaskRunnable(final AnalyticsManager target, final Bundle payload) {
        this.kind = 1;
        this.payload = payload;
        // Only this constructor null-checks its target; the kind-0 constructor stores its target
        // as given.
        Objects.requireNonNull(target);
        this.target = target;
    }

    public TaskRunnable(final InstallReferrerRequest target, final zzbq payload, final InstallReferrerRequest source) {
        this.kind = 0;
        this.payload = payload;
        this.target = target;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                final InstallReferrerRequest request = (InstallReferrerRequest)this.target;
                final AppMeasurement measurement = request.connection.measurement;
                final TaskExecutor executor = measurement.executor;
                AppMeasurement.ensureInitialized(executor);
                executor.flush();
                final Bundle bundle = new Bundle();
                bundle.putString("package_name", request.packageName);
                final zzbq zzbq = (zzbq)this.payload;
                try {
                    // A null response is logged, not thrown, so the flush below still runs.
                    if (zzbq.zze(bundle) == null) {
                        final Logger logger = measurement.logger;
                        AppMeasurement.ensureInitialized(logger);
                        logger.errorLog.log("Install Referrer Service returned a null response");
                    }
                }
                catch (final Exception ex) {
                    final Logger errorLogger = measurement.logger;
                    AppMeasurement.ensureInitialized(errorLogger);
                    errorLogger.errorLog.logValue(ex.getMessage(), "Exception occurred while retrieving the Install Referrer");
                }
                final TaskExecutor finalExecutor = measurement.executor;
                AppMeasurement.ensureInitialized(finalExecutor);
                finalExecutor.flush();
                throw new IllegalStateException("Unexpected call on client side".toString());
            default:
                final AnalyticsManager analyticsManager = (AnalyticsManager)this.target;
                analyticsManager.flush();
                analyticsManager.verifyInitialized();
                final Bundle bundle2 = (Bundle)this.payload;
                final String string = bundle2.getString("name");
                // A null or empty name throws here, before anything is logged or sent.
                com.google.android.gms.common.internal.Preconditions.checkNotEmpty(string);
                final AppMeasurement appMeasurement = (AppMeasurement)analyticsManager.owner;
                // When measurement is disabled, the task logs and returns without sending
                // anything.
                if (!appMeasurement.isEnabled()) {
                    final Logger disabledLogger = appMeasurement.logger;
                    AppMeasurement.ensureInitialized(disabledLogger);
                    disabledLogger.verboseLog.log("Conditional property not cleared since app measurement is disabled");
                    return;
                }
                // The attribute is built from the property name alone, with 0 and an empty string
                // in the other fields. For a name "level", only "level" comes from the bundle.
                final UserAttributeParcel userAttributeParcel = new UserAttributeParcel(0L, null, string, "");
                final EventParcel expiredEvent;
                try {
                    final EventUtils eventUtils = appMeasurement.eventUtils;
                    AppMeasurement.ensureCreated(eventUtils);
                    final long creationTimestamp = bundle2.getLong("creation_timestamp");
                    bundle2.getString("app_id");
                    expiredEvent = eventUtils.createEvent(bundle2.getString("expired_event_name"), bundle2.getBundle("expired_event_params"), "", creationTimestamp, true);
                }
                catch (final IllegalArgumentException ex2) {
                    return;
                }
                // Missing bundle keys read as 0 for longs, false for active and null for strings.
                // So a bundle without "trigger_timeout" gives a timeout of 0.
                final ConditionalUserProperty conditionalUserProperty = new ConditionalUserProperty(bundle2.getString("app_id"), "", userAttributeParcel, bundle2.getLong("creation_timestamp"), bundle2.getBoolean("active"), bundle2.getString("trigger_event_name"), null, bundle2.getLong("trigger_timeout"), null, bundle2.getLong("time_to_live"), expiredEvent);
                appMeasurement.getServiceClient().sendConditionalProperty(conditionalUserProperty);
        }
    }
}
