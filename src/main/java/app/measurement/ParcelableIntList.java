/*
 * Parcelable wrapper for a single ArrayList, written inside an object header as field 1 through
 * ParcelWriter.writeParcelableList with false as the last argument.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import parcel.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableIntList extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableIntList> CREATOR = new ParcelableIntListCreator();
    /**
     * Stored as given; the constructor neither copies nor checks it.
     */
    public final ArrayList ids;

    public ParcelableIntList(ArrayList ids) {
        this.ids = ids;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeParcelableList(dest, 1, this.ids, false);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
