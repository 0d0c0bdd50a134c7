/*
 * Reads a SessionEvent back from a parcel. Fields 1 and 3 fill startTime and endTime, field 2
 * fills code, other ids are skipped, and absent fields stay 0.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelReader;

public final class SessionEventCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.validateObjectHeader(parcel);
        long startTime = 0;
        long endTime = 0;
        int code = 0;
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    startTime = ParcelReader.readLong(readInt, parcel);
                    break;
                case 2:
                    code = ParcelReader.readInt(readInt, parcel);
                    break;
                case 3:
                    endTime = ParcelReader.readLong(readInt, parcel);
                    break;
                default:
                    ParcelReader.skipUnknownField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        // Arguments are reordered to match the constructor, which takes code before the two times;
        // swapping them here would mix the values up.
        return new SessionEvent(code, startTime, endTime);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the given length with every slot null.
        return new SessionEvent[i];
    }
}
