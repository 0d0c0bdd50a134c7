/*
 * Reports an app launch to the bound remote service and then starts session tracking. With no
 * service, the launch is logged and discarded. A RemoteException is logged rather than propagated.
 */
package app.measurement;

import android.os.RemoteException;

public final class AppLaunchTask implements Runnable {
    public final RequestInfo requestInfo;
    public final BatchUploader helper;

    public AppLaunchTask(BatchUploader batchUploader, RequestInfo requestInfo) {
        this.requestInfo = requestInfo;
        this.helper = batchUploader;
    }

    @Override
    public final void run() {
        BatchUploader batchUploader = this.helper;
        IAppMeasurementService service = batchUploader.service;
        AppMeasurement appMeasurement = (AppMeasurement) batchUploader.appMeasurement;
        if (service == null) {
            Logger logger = appMeasurement.logger;
            AppMeasurement.requireLoggerInitialized(logger);
            logger.error.log("Discarding data. Failed to send app launch");
            return;
        }
        try {
            RequestInfo requestInfo = this.requestInfo;
            SettingsStore settings = appMeasurement.settingsStore;
            AnalyticsFeature feature = FeatureFlags.APP_LAUNCH;

            // When the APP_LAUNCH flag is on for a null app id, a request is sent before
            // onAppLaunch reaches the service.
            if (settings.getFlagValue(null, feature)) {
                batchUploader.sendRequest(service, null, requestInfo);
            }

            service.onAppLaunch(requestInfo);
            // Session start is tracked only after onAppLaunch returns; a RemoteException from it
            // skips this step and finish.
            appMeasurement.getSessionTracker().trackSessionStart();

            appMeasurement.settingsStore.getFlagValue(null, feature);
            batchUploader.sendRequest(service, null, requestInfo);

            // finish runs only when every preceding step completed without throwing.
            batchUploader.finish();
        } catch (RemoteException e) {
            Logger logger = appMeasurement.logger;
            AppMeasurement.requireLoggerInitialized(logger);
            logger.error.logWithValue(e, "Failed to send app launch to the service");
        }
    }
}
