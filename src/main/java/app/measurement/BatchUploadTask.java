/*
 * Runnable that hands a request and a batch event to the uploader's bound service, then asks the
 * uploader to refresh its batch status. The service reference is read once at the start; when it
 * is null the batch is dropped with only an error log. A RemoteException from the service is
 * logged with the batch's start time and is not rethrown.
 */
package app.measurement;

import android.os.RemoteException;

public final class BatchUploadTask implements Runnable {
    public final BatchUploader uploader;

    public final RequestInfo request;
    public final SessionEvent batch;

    public BatchUploadTask(BatchUploader uploader, RequestInfo request, SessionEvent batch) {
        this.uploader = uploader;
        this.request = request;
        this.batch = batch;
    }

    @Override
    public final void run() {
        RequestInfo request = this.request;
        SessionEvent batch = this.batch;
        BatchUploader uploader = this.uploader;
        IAppMeasurementService service = uploader.service;
        MeasurementRuntime owner = (MeasurementRuntime) uploader.owner;
        if (service == null) {
            MeasurementLog log = owner.log;
            MeasurementRuntime.checkInitialized(log);
            log.error.log("[sgtm] Discarding data. Failed to update batch upload status.");
            return;
        }
        try {
            service.registerCallback(request, batch);
            // Runs only when registerCallback returned without throwing, so a failed registration
            // leaves the batch status untouched.
            uploader.updateBatchStatus();
        } catch (RemoteException e) {
            MeasurementLog log = owner.log;
            MeasurementRuntime.checkInitialized(log);
            Long rowId = batch.startTime;
            log.error.log(rowId, "[sgtm] Failed to update batch upload status, rowId, exception", e);
        }
    }
}
