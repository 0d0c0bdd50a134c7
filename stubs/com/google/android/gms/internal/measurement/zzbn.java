// Stands in for the parcel helper of play-services-measurement-base: a call's data must be read whole.
package com.google.android.gms.internal.measurement;

import android.os.BadParcelableException;
import android.os.Parcel;

public final class zzbn {
    private zzbn() {
    }

    public static void zzf(Parcel parcel) {
        int left = parcel.dataAvail();
        if (left > 0) {
            throw new BadParcelableException("Parcel data not fully consumed, unread size: " + left);
        }
    }
}
