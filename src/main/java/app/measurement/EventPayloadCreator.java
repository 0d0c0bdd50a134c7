/*
 * Rebuilds an EventPayload by reading numbered fields up to the object's end offset. It then calls
 * the constructor in its timestamp, data, name, params, flags, createdTime, origin order. Unknown
 * ids are skipped, and missing fields stay null or 0.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelReader;

public final class EventPayloadCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.validateObjectHeader(in);
        byte[] data = null;
        String name = null;
        Bundle params = null;
        String origin = null;
        long timestamp = 0;
        long createdTime = 0;
        int flags = 0;
        while (in.dataPosition() < end) {
            int readInt = in.readInt();
            // Only the low 16 bits select the case; an int whose low half is 5, for instance, is
            // read as the flags field whatever its upper half holds.
            switch ((char) readInt) {
                case 1:
                    timestamp = ParcelReader.readLong(readInt, in);
                    break;
                case 2:
                    data = ParcelReader.createByteArray(readInt, in);
                    break;
                case 3:
                    name = ParcelReader.createString(readInt, in);
                    break;
                case 4:
                    // Field 4 is restored as a Bundle, matching writeBundle on the writing side.
                    params = ParcelReader.createBundle(readInt, in);
                    break;
                case 5:
                    flags = ParcelReader.readInt(readInt, in);
                    break;
                case 6:
                    createdTime = ParcelReader.readLong(readInt, in);
                    break;
                case 7:
                    origin = ParcelReader.createString(readInt, in);
                    break;
                default:
                    ParcelReader.skipUnknownField(readInt, in);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, in);
        return new EventPayload(timestamp, data, name, params, flags, createdTime, origin);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventPayload[i];
    }
}
