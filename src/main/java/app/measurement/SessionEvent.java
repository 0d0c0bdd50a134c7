/*
 * Parcelable triple of an int code and two long times, written as fields 1 to 3 inside an object
 * header.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class SessionEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<SessionEvent> CREATOR = new SessionEventCreator();
    public final long startTime;
    public final int code;
    public final long endTime;

    /**
     * The constructor takes code first, but the parcel order is startTime as field 1, code as
     * field 2 and endTime as field 3.
     */
    public SessionEvent(int code, long startTime, long endTime) {
        this.startTime = startTime;
        this.code = code;
        this.endTime = endTime;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeHeader(dest, 1, 8);
        dest.writeLong(startTime);
        // Header size 4 matches the int code written next.
        ParcelWriter.writeHeader(dest, 2, 4);
        dest.writeInt(this.code);
        ParcelWriter.writeHeader(dest, 3, 8);
        dest.writeLong(endTime);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
