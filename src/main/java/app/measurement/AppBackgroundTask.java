/*
 * Runs one of two deferred actions chosen by kind, and the casts applied to owner and requestInfo
 * depend on that choice. For kind 0 the owner must be a BatchUploader and the payload a
 * RequestInfo, which goes to the bound service's onAppBackgrounded. Any other kind treats owner as
 * an ActivityListener and the payload as a Bundle passed to onMinimized. A mismatched pair fails
 * with ClassCastException when run, not when constructed.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;

import customtabs.ActivityListener;

public final class AppBackgroundTask implements Runnable {
    // 0: notify the service that the app went to background; otherwise forward a minimize event
    public final int kind;
    public final Parcelable requestInfo;
    public final Object owner;

    public AppBackgroundTask(Object owner, Parcelable parcelable, int kind) {
        this.kind = kind;
        this.requestInfo = parcelable;
        this.owner = owner;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                BatchUploader helper = (BatchUploader) owner;
                IAppMeasurementService service = helper.service;
                AppMeasurement appMeasurement = (AppMeasurement) helper.appMeasurement;
                // With no bound service the event is logged at info level and dropped, and finish
                // is not called.
                if (service == null) {
                    Logger logger = appMeasurement.logger;
                    AppMeasurement.requireLoggerInitialized(logger);
                    logger.info.log("Failed to send app backgrounded");
                    return;
                }
                try {
                    service.onAppBackgrounded((RequestInfo) this.requestInfo);
                    // finish runs only after the remote call returns, so a RemoteException skips
                    // it.
                    helper.finish();
                    return;
                } catch (RemoteException e) {
                    Logger logger = appMeasurement.logger;
                    AppMeasurement.requireLoggerInitialized(logger);
                    logger.error.logWithValue(e, "Failed to send app backgrounded to the service");
                    return;
                }
            default:
                ((ActivityListener) owner).listener.onMinimized((Bundle) this.requestInfo);
                break;
        }
    }

}
