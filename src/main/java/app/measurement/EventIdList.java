/*
 * Parcelable list of integer event ids, written as field 1 inside an object header and read back
 * by EventIdListCreator.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class EventIdList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventIdList> CREATOR = new EventIdListCreator();
    public final ArrayList ids;

    public EventIdList(ArrayList ids) {
        this.ids = ids;
    }

    /**
     * Stores only the value of the first id, in a list sized for one entry; an empty argument
     * throws ArrayIndexOutOfBoundsException at eventIds[0].
     */
    public static EventIdList of(EventId... eventIds) {
        ArrayList list = new ArrayList(1);
        list.add(Integer.valueOf(eventIds[0].value));
        return new EventIdList(list);
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeIntegerList(dest, 1, this.ids);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
