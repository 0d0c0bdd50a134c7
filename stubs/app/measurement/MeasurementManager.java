// Stands in for the measurement service's engine (play-services-measurement-impl): it initialises its
// lifecycle components once, keeps the requests it handled and the trigger URIs stored per app.
package app.measurement;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MeasurementManager {
    public final AppMeasurement core;
    final List<LifecycleComponent> components = new ArrayList<>();
    public final List<String> handledAppIds = new ArrayList<>();
    public final Map<String, List<ParcelableEvent>> triggerUris = new HashMap<>();
    private boolean initialized;

    public MeasurementManager(AppMeasurement core) {
        this.core = core;
    }

    public void ensureInitialized() {
        if (!initialized) {
            for (LifecycleComponent component : components) {
                component.onInit();
            }
            initialized = true;
        }
    }

    public void handleRequest(RequestInfo request) {
        handledAppIds.add(request.appId);
    }

    public List getTriggerUris(Bundle extras, RequestInfo request) {
        List<ParcelableEvent> uris = triggerUris.get(request.appId);
        return uris == null ? Collections.emptyList() : new ArrayList<>(uris);
    }

    public Logger getLogger() {
        return core.logger;
    }
}
