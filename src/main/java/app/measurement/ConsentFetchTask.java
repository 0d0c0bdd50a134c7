/*
 * Fetches the app instance id from the remote service and reports the outcome to the zzcu callback
 * through EventUtils.onComplete in a finally block. Denied analytics storage consent clears the
 * stored id in the AnalyticsManager and ConsentSettings without calling the service. A non-null
 * reply is stored in both. Paths that end before the service replies, such as denied consent, no
 * service or a RemoteException, complete the callback with null.
 */
package app.measurement;

import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcu;

public final class ConsentFetchTask implements Runnable {
    public final RequestInfo requestInfo;
    public final zzcu callback;
    public final BatchUploader helper;

    public ConsentFetchTask(BatchUploader helper, RequestInfo requestInfo, zzcu callback) {
        this.requestInfo = requestInfo;
        this.callback = callback;
        this.helper = helper;
    }

    @Override
    public final void run() {
        zzcu callback = this.callback;
        // Stays null unless getAppInstanceId returns, and that is the value the finally block
        // reports on early exits.
        String appInstanceId = null;
        BatchUploader batchUploader = this.helper;
        try {
            AppMeasurement appMeasurement = (AppMeasurement) batchUploader.appMeasurement;
            ConsentSettings consentSettings = appMeasurement.consentSettings;
            AppMeasurement.requireInitialized(consentSettings);
            if (!consentSettings.getConsentStatus().isGranted(ConsentType.ANALYTICS_STORAGE)) {
                Logger logger = appMeasurement.logger;
                AppMeasurement.requireLoggerInitialized(logger);
                logger.warning.log("Analytics storage consent denied; will not get app instance id");
                AnalyticsManager analyticsManager = ((AppMeasurement) batchUploader.appMeasurement).analyticsManager;
                AppMeasurement.requireManagerInitialized(analyticsManager);
                analyticsManager.appInstanceIdRef.set(null);
                AppMeasurement.requireInitialized(consentSettings);
                consentSettings.appInstanceId.set(null);
                return;
            }
            IAppMeasurementService service = batchUploader.service;
            if (service == null) {
                Logger logger = appMeasurement.logger;
                AppMeasurement.requireLoggerInitialized(logger);
                logger.error.log("Failed to get app instance id");
                return;
            }
            appInstanceId = service.getAppInstanceId(requestInfo);
            if (appInstanceId != null) {
                AnalyticsManager analyticsManager = ((AppMeasurement) batchUploader.appMeasurement).analyticsManager;
                AppMeasurement.requireManagerInitialized(analyticsManager);
                analyticsManager.appInstanceIdRef.set(appInstanceId);
                AppMeasurement.requireInitialized(consentSettings);
                consentSettings.appInstanceId.set(appInstanceId);
            }
            // finish runs only when the remote call succeeded, whether or not it returned an id.
            batchUploader.finish();
        } catch (RemoteException e) {
            Logger logger = ((AppMeasurement) batchUploader.appMeasurement).logger;
            AppMeasurement.requireLoggerInitialized(logger);
            logger.error.logWithValue(e, "Failed to get app instance id");
        } finally {
            // This also runs after the return statements above and before any exception leaves
            // run, so the callback is completed on every exit.
            EventUtils eventUtils = ((AppMeasurement) batchUploader.appMeasurement).eventUtils;
            AppMeasurement.requireInitialized(eventUtils);
            eventUtils.onComplete(appInstanceId, callback);
        }
    }
}
