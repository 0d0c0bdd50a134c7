/*
 * Reads an EventIdList back from a parcel, keeping field 1 as the integer list and skipping any
 * other field id.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcelable.ParcelReader;

public final class EventIdListCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        int end = ParcelReader.validateObjectHeader(in);
        ArrayList list = null;
        while (in.dataPosition() < end) {
            int readInt = in.readInt();
            if ((char) readInt != 1) {
                ParcelReader.skipUnknownField(readInt, in);
            } else {
                // A repeated field 1 replaces the earlier list, so the last one wins.
                list = ParcelReader.createIntegerList(readInt, in);
            }
        }
        ParcelReader.ensureAtEnd(end, in);
        // If field 1 never appears, the list stays null and the EventIdList holds null.
        return new EventIdList(list);
    }

    @Override
    public final Object[] newArray(int i) {
        return new EventIdList[i];
    }
}
