/*
 * Merges a bundle of default event parameters into the stored defaults, then validates and caps
 * the result. It saves the result in consent settings and pushes it to the event sink. A non-empty
 * input is applied key by key onto a copy of the stored defaults. An empty input replaces the
 * stored defaults with that empty bundle, and it reaches the sink only when the default-params
 * flag is enabled.
 */
package app.measurement;

import android.os.Bundle;

import java.util.Iterator;
import java.util.TreeSet;

public final class DefaultParamsTask implements Runnable {
    public final AnalyticsManager manager;

    public final Bundle params;

    public DefaultParamsTask(AnalyticsManager manager, Bundle params) {
        this.manager = manager;
        this.params = params;
    }

    @Override
    public final void run() {
        AnalyticsManager analyticsManager = this.manager;
        Bundle params = this.params;
        MeasurementRuntime owner = (MeasurementRuntime) analyticsManager.owner;
        Bundle bundle;
        if (!params.isEmpty()) {
            ConsentSettings storedSettings = owner.consentSettings;
            MeasurementRuntime.checkReady(storedSettings);
            // Starting from a copy of the stored defaults means a key absent from params keeps its
            // stored value, and the stored bundle is only replaced at the set call below.
            bundle = new Bundle(storedSettings.defaultParams.get());
            DiskFile diskFile = analyticsManager.eventLogger;
            AppComponentBase appComponent = owner.appComponent;
            MeasurementLog log = owner.log;
            EventUtils eventUtils = owner.eventUtils;
            for (String str : params.keySet()) {
                Object obj = params.get(str);
                // A null value passes this test on purpose so it can reach the removal branch;
                // only String, Long and Double values are accepted, so an Integer 5 is warned and
                // skipped here.
                if (obj != null && !(obj instanceof String) && !(obj instanceof Long) && !(obj instanceof Double)) {
                    MeasurementRuntime.checkReady(eventUtils);
                    // Unsupported types also record a diagnostic entry through the event logger,
                    // in addition to the warning.
                    if (EventUtils.isUnsupportedType(obj)) {
                        EventUtils.logDiagnostic(diskFile, null, 27, null, null, 0);
                    }
                    MeasurementRuntime.checkInitialized(log);
                    log.warning.log(str, "Invalid default event parameter type. Name, value", obj);
                } else if (EventUtils.isReservedName(str)) {
                    MeasurementRuntime.checkInitialized(log);
                    log.warning.log(str, "Invalid default event parameter name. Name");
                } else if (obj == null) {
                    bundle.remove(str);
                } else {
                    MeasurementRuntime.checkReady(eventUtils);
                    // A value that fails isValidParam is dropped without any warning from this
                    // method.
                    if (eventUtils.isValidParam("param", str, 500, obj)) {
                        eventUtils.putValue(bundle, str, obj);
                    }
                }
            }
            MeasurementRuntime.checkReady(eventUtils);
            EventUtils configUtils = ((MeasurementRuntime) appComponent.owner).eventUtils;
            MeasurementRuntime.checkReady(configUtils);
            // The cap depends on the runtime version check: 100 when it passes, otherwise 25.
            int size = configUtils.isAtLeastVersion(201500000) ? 100 : 25;
            if (bundle.size() > size) {
                // keep only the first entries in key order
                Iterator it = new TreeSet(bundle.keySet()).iterator();
                int i = 0;
                while (it.hasNext()) {
                    String next = (String) it.next();
                    i++;
                    if (i > size) {
                        bundle.remove(next);
                    }
                }
                MeasurementRuntime.checkReady(eventUtils);
                EventUtils.logDiagnostic(diskFile, null, 26, null, null, 0);
                MeasurementRuntime.checkInitialized(log);
                log.warning.log("Too many default event parameters set. Discarding beyond event parameter limit");
            }
        } else {
            // The empty input is stored as is, clearing every default parameter.
            bundle = params;
        }
        ConsentSettings consentSettings = owner.consentSettings;
        MeasurementRuntime.checkReady(consentSettings);
        consentSettings.defaultParams.set(bundle);
        // An empty input with the flag off is saved but never forwarded to the event sink.
        if (params.isEmpty()) {
            Flag flag = Flags.DEFAULT_PARAMS;
            if (!owner.appComponent.isEnabled(null, flag)) {
                return;
            }
        }
        owner.getEventSink().setDefaultParams(bundle);
    }
}
