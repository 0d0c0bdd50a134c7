/*
 * Runnable that forwards one request to the service host's measurement manager, initializing the
 * manager before it handles the request.
 */
package app.measurement;

public final class ServiceTask implements Runnable {
    public final ServiceHost service;

    public final RequestInfo request;

    public ServiceTask(ServiceHost service, RequestInfo request) {
        this.service = service;
        this.request = request;
    }

    @Override
    public final void run() {
        MeasurementManager measurementManager = service.measurementManager;
        measurementManager.ensureInitialized();
        measurementManager.handleRequest(request);
    }
}
