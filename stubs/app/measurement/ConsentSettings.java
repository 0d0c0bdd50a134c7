// Stands in for the measurement SDK's stored settings (play-services-measurement-impl): the background
// marker, the cached app-instance id, the default event parameters and the consent granted.
package app.measurement;

import android.os.Bundle;

import java.util.EnumSet;
import java.util.Set;

public final class ConsentSettings extends InitializableComponent {
    public final Pref<Boolean> backgroundState = new Pref<>(false);
    public final Pref<String> appInstanceId = new Pref<>(null);
    public final Pref<Bundle> defaultParams = new Pref<>(new Bundle());
    private final ConsentStatus consentStatus = new ConsentStatus();

    public ConsentSettings(AppMeasurement appMeasurement) {
        super(appMeasurement);
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public static final class Pref<T> {
        private T value;

        Pref(T value) {
            this.value = value;
        }

        public T get() {
            return value;
        }

        public void set(T value) {
            this.value = value;
        }
    }

    public static final class ConsentStatus {
        /** Consent starts granted for every type until the app denies one. */
        public final Set<ConsentType> granted = EnumSet.allOf(ConsentType.class);

        public boolean isGranted(ConsentType type) {
            return granted.contains(type);
        }
    }
}
