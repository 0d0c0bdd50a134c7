/*
 * Rebuilds a ParcelableIntList from a parcel, reading field 1 as a list of ParcelableEvent
 * elements and skipping every other field up to the object's end.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcelable.ParcelReader;

public final class ParcelableIntListCreator implements Parcelable.Creator<ParcelableIntList> {
    @Override
    public final ParcelableIntList createFromParcel(Parcel in) {
        int end = ParcelReader.validateObjectHeader(in);
        ArrayList list = null;
        while (in.dataPosition() < end) {
            int header = in.readInt();
            if ((char) header != 1) {
                ParcelReader.skipUnknownField(header, in);
                continue;
            }
            // Field 1 is the list ParcelWriter.writeParcelableList writes: a count, then each element
            // as its size (0 for null) and its content.
            int size = ParcelReader.readSize(header, in);
            // fieldEnd lets the reader jump past any bytes the element loop leaves unread.
            int fieldEnd = in.dataPosition() + size;
            int count = in.readInt();
            // A negative count makes this constructor throw IllegalArgumentException; a count of 0
            // gives an empty list, while a missing field 1 leaves list null.
            list = new ArrayList(count);
            for (int i = 0; i < count; i++) {
                list.add(in.readInt() == 0 ? null : ParcelableEvent.CREATOR.createFromParcel(in));
            }
            in.setDataPosition(fieldEnd);
        }
        ParcelReader.ensureAtEnd(end, in);
        return new ParcelableIntList(list);
    }

    @Override
    public final ParcelableIntList[] newArray(int size) {
        return new ParcelableIntList[size];
    }
}
