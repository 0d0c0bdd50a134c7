/*
 * Runnable whose job depends on which constructor built it. The AnalyticsManager form sets kind 0
 * and fills an AtomicReference that another thread waits on. The ServiceConnection form sets kind
 * 1 and forwards a ComponentName to onServiceDisconnected.
 */
package app.measurement;

import android.content.ComponentName;

import java.util.Objects;
import java.util.concurrent.atomic.AtomicReference;

public final class ServiceTask2 implements Runnable {
    // 0: read the flag value into the reference; otherwise report a disconnected service
    public final int kind;
    public final Object payload;
    public final Object owner;

    public ServiceTask2(AnalyticsManager analyticsManager, AtomicReference atomicReference) {
        this.kind = 0;
        this.payload = atomicReference;
        Objects.requireNonNull(analyticsManager);
        this.owner = analyticsManager;
    }


    public ServiceTask2(ServiceConnection serviceConnection, ComponentName componentName) {
        this.kind = 1;
        this.payload = componentName;
        this.owner = serviceConnection;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                AtomicReference atomicReference = (AtomicReference) this.payload;
                // Holding the reference's monitor is required for the notify below, and notify
                // sits in finally so the waiter wakes even if the flag lookup throws. The waiter
                // reads the value only after this block releases the lock.
                synchronized (atomicReference) {
                    try {
                        AnalyticsManager analyticsManager = (AnalyticsManager) this.owner;
                        AppMeasurement appMeasurement = (AppMeasurement) analyticsManager.appMeasurement;
                        SettingsStore settingsStore = appMeasurement.settingsStore;
                        // The APP_INSTANCE_ID flag is looked up for the app id of the current app
                        // context.
                        atomicReference.set(settingsStore.getFlagValue(appMeasurement.getAppContext().getAppId(), FeatureFlags.APP_INSTANCE_ID));
                    } finally {
                        ((AtomicReference) this.payload).notify();
                    }
                }
                break;
            default:
                ((ServiceConnection) this.owner).connectionListener.onServiceDisconnected((ComponentName) this.payload);
                break;
        }
    }

}
