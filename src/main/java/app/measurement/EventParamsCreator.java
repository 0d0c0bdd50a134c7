/*
 * Rebuilds an EventParams from a parcel by walking its fields up to the object's end and keeping
 * only the bundle.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelReader;

public final class EventParamsCreator implements Parcelable.Creator<EventParams> {
    @Override
    public final EventParams createFromParcel(Parcel in) {
        int end = ParcelReader.validateObjectHeader(in);
        Bundle bundle = null;
        // Field 2 holds the bundle, as EventParams writes it.
        while (in.dataPosition() < end) {
            int header = in.readInt();
            // The char cast keeps the header's low 16 bits, the field id; a repeated field 2
            // overwrites the earlier bundle, and none leaves it null.
            if ((char) header == 2) {
                bundle = ParcelReader.createBundle(header, in);
            } else {
                ParcelReader.skipUnknownField(header, in);
            }
        }
        ParcelReader.ensureAtEnd(end, in);
        return new EventParams(bundle);
    }

    @Override
    public final EventParams[] newArray(int size) {
        return new EventParams[size];
    }
}
