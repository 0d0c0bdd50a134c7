/*
 * Runnable that asks the uploader's bound service to reset analytics data with a freshly built
 * request, then refreshes batch status. A null service or a RemoteException only produces an error
 * log, and nothing is retried.
 */
package app.measurement;

import android.os.RemoteException;

public final class ConsentSendTask implements Runnable {
    public final BatchUploader uploader;

    public ConsentSendTask(BatchUploader uploader) {
        this.uploader = uploader;
    }

    @Override
    public final void run() {
        BatchUploader uploader = this.uploader;
        IAppMeasurementService service = uploader.service;
        MeasurementRuntime owner = (MeasurementRuntime) uploader.owner;
        if (service == null) {
            MeasurementLog log = owner.log;
            MeasurementRuntime.checkInitialized(log);
            log.error.log("Failed to send storage consent settings to service");
            return;
        }
        try {
            // The request is built only after the service is known to be present, and
            // updateBatchStatus runs only if the reset call did not throw.
            RequestInfo buildRequest = uploader.buildRequest(false);
            service.resetAnalyticsData(buildRequest);
            uploader.updateBatchStatus();
        } catch (RemoteException e) {
            MeasurementLog log = owner.log;
            MeasurementRuntime.checkInitialized(log);
            log.error.log(e, "Failed to send storage consent settings to the service");
        }
    }
}
