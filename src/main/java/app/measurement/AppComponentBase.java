/*
 * Base class for measurement components that keeps the object it belongs to in owner. flush casts
 * owner to AppMeasurement, checks that the executor is initialized and flushes it. So flush works
 * only for instances built with the AppMeasurement constructor.
 */
package app.measurement;

import android.content.Context;

import java.util.LinkedHashMap;

import com.google.android.gms.common.util.Clock;
import events.EventDispatcher;

public class AppComponentBase implements AppDependencies {
    public final Object owner;
    @Override
    public TaskExecutor getTaskRunner() {
        throw null;
    }

    @Override
    public Clock getClock() {
        throw null;
    }

    @Override
    public EventDispatcher getEventDispatcher() {
        throw null;
    }

    public void flush() {
        final TaskExecutor executor = ((AppMeasurement) this.owner).executor;
        AppMeasurement.ensureInitialized(executor);
        executor.flush();
    }

    @Override
    public Context getContext() {
        throw null;
    }

    @Override
    public Logger getLogger() {
        throw null;
    }

    public AppComponentBase(final AppMeasurement appMeasurement) {
        // A null measurement is rejected here, so owner is never null when this constructor is
        // used.
        com.google.android.gms.common.internal.Preconditions.checkNotNull(appMeasurement);
        this.owner = appMeasurement;
    }

    public AppComponentBase() {
        // Sized for eight entries at the default load factor.
        this.owner = new LinkedHashMap<Object, Object>((int)(8.0f / 0.75f + 1.0f));
    }
}
