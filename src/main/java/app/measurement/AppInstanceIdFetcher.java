/*
 * Fetches the app instance id for a thread that waits on the shared AtomicReference. run holds
 * that reference's monitor for its whole body, stores the outcome in it and calls notify on every
 * exit path, so the waiter is woken. When analytics storage consent is denied, the id is cleared
 * instead of fetched. A non-null id from the service is copied into the AnalyticsManager and
 * ConsentSettings.
 */
package app.measurement;

import android.os.RemoteException;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class AppInstanceIdFetcher implements Runnable {
    public final AtomicReference resultRef;
    public final RequestInfo requestInfo;
    public final BatchUploader helper;

    public AppInstanceIdFetcher(BatchUploader helper, AtomicReference atomicReference, RequestInfo requestInfo) {
        this.resultRef = atomicReference;
        this.requestInfo = requestInfo;
        // A null helper fails here with NullPointerException rather than later inside run.
        Objects.requireNonNull(helper);
        this.helper = helper;
    }

    @Override
    public final void run() {
        // notify is legal only while this monitor is held, which is why every call to it sits
        // inside this block.
        synchronized (resultRef) {
            try {
                try {
                    BatchUploader batchUploader = this.helper;
                    AppMeasurement appMeasurement = (AppMeasurement) batchUploader.appMeasurement;
                    ConsentSettings consentSettings = appMeasurement.consentSettings;
                    AppMeasurement.requireInitialized(consentSettings);
                    if (!consentSettings.getConsentStatus().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                        Logger logger = appMeasurement.logger;
                        AppMeasurement.requireLoggerInitialized(logger);
                        logger.warning.log("Analytics storage consent denied; will not get app instance id");
                        AnalyticsManager analyticsManager = ((AppMeasurement) batchUploader.appMeasurement).analyticsManager;
                        AppMeasurement.requireManagerInitialized(analyticsManager);
                        // Denied consent clears the id in the manager, the settings and the
                        // result, so the waiter receives null.
                        analyticsManager.appInstanceIdRef.set((String) null);
                        ConsentSettings settings = appMeasurement.consentSettings;
                        AppMeasurement.requireInitialized(settings);
                        settings.appInstanceId.set((String) null);
                        resultRef.set((String) null);
                        resultRef.notify();
                        return;
                    }
                    IAppMeasurementService service = batchUploader.service;
                    // Without a service the result is not set, so the waiter reads whatever value
                    // the reference already held.
                    if (service == null) {
                        Logger logger = appMeasurement.logger;
                        AppMeasurement.requireLoggerInitialized(logger);
                        logger.error.log("Failed to get app instance id");
                        resultRef.notify();
                        return;
                    }
                    // The reply is stored first and read back, so a null reply leaves the result
                    // null and skips updating the manager and settings.
                    resultRef.set(service.getAppInstanceId(requestInfo));
                    String appInstanceId = (String) resultRef.get();
                    if (appInstanceId != null) {
                        AnalyticsManager analyticsManager = ((AppMeasurement) batchUploader.appMeasurement).analyticsManager;
                        AppMeasurement.requireManagerInitialized(analyticsManager);
                        analyticsManager.appInstanceIdRef.set(appInstanceId);
                        ConsentSettings settings = appMeasurement.consentSettings;
                        AppMeasurement.requireInitialized(settings);
                        settings.appInstanceId.set(appInstanceId);
                    }
                    batchUploader.finish();
                    resultRef.notify();
                } catch (RemoteException e) {
                    Logger logger = ((AppMeasurement) this.helper.appMeasurement).logger;
                    AppMeasurement.requireLoggerInitialized(logger);
                    logger.error.logWithValue(e, "Failed to get app instance id");
                    resultRef.notify();
                }
            } catch (Throwable th) {
                // Wakes the waiter on any other exception or error before rethrowing it, so the
                // waiter is not left blocked.
                resultRef.notify();
                throw th;
            }
        }
    }
}
