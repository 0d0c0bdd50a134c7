// Stands in for the measurement SDK's service client (play-services-measurement-impl): it holds the bound
// measurement service, the events waiting for it, and sends conditional properties and default parameters.
package app.measurement;

import android.content.ComponentName;
import android.os.Bundle;
import android.os.RemoteException;

import java.util.ArrayList;
import java.util.List;

public final class BatchUploader extends InitializableComponent {
    public final AppMeasurement appMeasurement;
    public IAppMeasurementService service;
    public final List<EventParcel> pending = new ArrayList<>();
    /** How many service calls finished, and how many batch status updates were made. */
    public int finished;
    public int batchStatusUpdates;

    public BatchUploader(AppMeasurement appMeasurement) {
        super(appMeasurement);
        this.appMeasurement = appMeasurement;
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    public RequestInfo buildRequest(boolean full) {
        return new RequestInfo(appMeasurement.getAppId());
    }

    /** Sends the waiting events to the service. */
    public void sendRequest(IAppMeasurementService service, Object parcelable, RequestInfo request) {
        for (EventParcel event : pending) {
            try {
                service.logEvent(event, request);
            } catch (RemoteException e) {
                appMeasurement.logger.error.logWithValue(e, "Failed to send event to the service");
            }
        }
        pending.clear();
    }

    public void finish() {
        finished++;
    }

    public void updateBatchStatus() {
        batchStatusUpdates++;
    }

    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    public void sendConditionalProperty(ConditionalUserProperty property) {
        if (service == null) {
            appMeasurement.logger.error.log("Failed to send conditional user property to service");
            return;
        }
        try {
            service.setConditionalUserProperty(new ConditionalUserProperty(property), buildRequest(true));
        } catch (RemoteException e) {
            appMeasurement.logger.error.logWithValue(e, "Failed to send conditional user property to the service");
        }
    }

    public void setDefaultParams(Bundle params) {
        if (service == null) {
            appMeasurement.logger.error.log("Failed to send default event parameters to service");
            return;
        }
        try {
            service.setDefaultEventParameters(params, buildRequest(false));
        } catch (RemoteException e) {
            appMeasurement.logger.error.logWithValue(e, "Failed to send default event parameters to the service");
        }
    }
}
