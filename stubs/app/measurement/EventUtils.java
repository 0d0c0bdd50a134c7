// Stands in for the measurement SDK's event utilities (play-services-measurement-impl): parameter name and
// value rules, diagnostics, the service version check, event parcels and the id reply to a receiver.
package app.measurement;

import android.os.Bundle;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzcu;

import java.util.List;

public final class EventUtils extends InitializableComponent {
    private static final String[] RESERVED_PREFIXES = {"firebase_", "google_", "ga_"};
    /** Version of the measurement service this client talks to (0 when none is known). */
    public int serviceVersion;

    public EventUtils(AppMeasurement appMeasurement) {
        super(appMeasurement);
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    /** Item arrays and bundles: types an event takes that a default parameter does not. */
    public static boolean isUnsupportedType(Object value) {
        return value instanceof Bundle || value instanceof Parcelable[] || value instanceof List;
    }

    public static boolean isReservedName(String name) {
        for (String prefix : RESERVED_PREFIXES) {
            if (name.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public static void logDiagnostic(DiskFile sink, String appId, int code, String name, String value, int length) {
        if (sink != null) {
            sink.codes.add(code);
        }
    }

    public boolean isValidParam(String kind, String name, int maxLength, Object value) {
        if (value instanceof String && ((String) value).codePointCount(0, ((String) value).length()) > maxLength) {
            ((AppMeasurement) owner).logger.warning.log(name, "Value is too long; discarded. Value kind, name", kind);
            return false;
        }
        return true;
    }

    public void putValue(Bundle bundle, String name, Object value) {
        if (value instanceof Long) {
            bundle.putLong(name, (Long) value);
        } else if (value instanceof String) {
            bundle.putString(name, (String) value);
        } else if (value instanceof Double) {
            bundle.putDouble(name, (Double) value);
        }
    }

    public boolean isAtLeastVersion(int version) {
        return serviceVersion >= version;
    }

    /** Hands the id to the receiver under the key "r". */
    public void onComplete(String appInstanceId, zzcu receiver) {
        Bundle bundle = new Bundle();
        bundle.putString("r", appInstanceId);
        try {
            receiver.zze(bundle);
        } catch (RemoteException e) {
            ((AppMeasurement) owner).logger.warning.logWithValue(e, "Error returning string value to wrapper");
        }
    }

    /** No event for a null name; an empty name is refused. */
    public EventParcel createEvent(String name, Bundle params, String origin, long timestamp, boolean copy) {
        if (name == null) {
            return null;
        }
        if (name.isEmpty()) {
            throw new IllegalArgumentException("Invalid event name");
        }
        Bundle bundle = params == null ? new Bundle() : copy ? new Bundle(params) : params;
        return new EventParcel(name, new EventParams(bundle), origin, timestamp);
    }
}
