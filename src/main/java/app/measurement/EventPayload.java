/*
 * Parcelable event record carrying two long times, a byte array, a name, a Bundle of parameters,
 * an int of flags and an origin. They are serialized as fields 1 through 7, which
 * EventPayloadCreator reads back with the same numbering. data and origin are not final and may be
 * replaced after construction.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class EventPayload extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventPayload> CREATOR = new EventPayloadCreator();
    public final long timestamp;
    public byte[] data;
    public final String name;
    public final Bundle params;
    public final int flags;
    public final long createdTime;
    public String origin;

    public EventPayload(long timestamp, byte[] data, String name, Bundle params, int flags, long createdTime, String origin) {
        this.timestamp = timestamp;
        this.data = data;
        this.name = name;
        this.params = params;
        this.flags = flags;
        this.createdTime = createdTime;
        this.origin = origin;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        // Header size 8 matches the long written next.
        ParcelWriter.writeHeader(dest, 1, 8);
        dest.writeLong(timestamp);
        ParcelWriter.writeByteArray(dest, 2, data, false);
        ParcelWriter.writeString(dest, 3, name, false);
        ParcelWriter.writeBundle(dest, 4, params, false);
        ParcelWriter.writeHeader(dest, 5, 4);
        // this.flags is required because the parameter named flags shadows the field; without it
        // the parcel flags argument would be written instead.
        dest.writeInt(this.flags);
        ParcelWriter.writeHeader(dest, 6, 8);
        dest.writeLong(createdTime);
        ParcelWriter.writeString(dest, 7, origin, false);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
