/*
 * Runnable that collects trigger URIs for a request from the measurement manager and delivers them
 * to a remote listener. The manager is initialized first, and the URIs are gathered on the thread
 * that runs the task. A RemoteException from the listener is logged with the app id and is not
 * thrown.
 */
package app.measurement;

import android.os.Bundle;
import android.os.RemoteException;

import java.util.List;

public final class ReturnTriggerUrisTask implements Runnable {
    public final ServiceHost service;

    public final RequestInfo request;
    public final Bundle extras;
    public final IEventListener callback;
    public final String appId;

    public ReturnTriggerUrisTask(ServiceHost service, RequestInfo request, Bundle extras, IEventListener callback, String appId) {
        this.service = service;
        this.request = request;
        this.extras = extras;
        this.callback = callback;
        this.appId = appId;
    }

    @Override
    public final void run() {
        IEventListener callback = this.callback;
        MeasurementManager measurementManager = this.service.measurementManager;
        // Initialization must come before getTriggerUris.
        measurementManager.ensureInitialized();
        RequestInfo request = this.request;
        android.os.Bundle extras = this.extras;
        List uris = measurementManager.getTriggerUris(extras, request);
        try {
            callback.onEventsReceived(uris);
        } catch (RemoteException e) {
            // The URIs are already computed when delivery fails, and they are discarded.
            measurementManager.getLogger().error.log(this.appId, "Failed to return trigger URIs for app", e);
        }
    }
}
