// Stands in for the measurement SDK's event parcel (play-services-measurement-impl): name, parameters,
// origin and time, written and read in the SafeParcel format.
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcelable.ParcelReader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class EventParcel extends AbstractSafeParcelable {
    public static final Parcelable.Creator<EventParcel> CREATOR = new Parcelable.Creator<EventParcel>() {
        @Override
        public EventParcel createFromParcel(Parcel in) {
            int end = ParcelReader.validateObjectHeader(in);
            String name = null;
            EventParams params = null;
            String origin = null;
            long timestamp = 0;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                    case 2:
                        name = ParcelReader.createString(header, in);
                        break;
                    case 3:
                        params = ParcelReader.createParcelable(in, header, EventParams.CREATOR);
                        break;
                    case 4:
                        origin = ParcelReader.createString(header, in);
                        break;
                    case 5:
                        timestamp = ParcelReader.readLong(header, in);
                        break;
                    default:
                        ParcelReader.skipUnknownField(header, in);
                }
            }
            ParcelReader.ensureAtEnd(end, in);
            return new EventParcel(name, params, origin, timestamp);
        }

        @Override
        public EventParcel[] newArray(int size) {
            return new EventParcel[size];
        }
    };
    public final String name;
    public final EventParams params;
    public final String origin;
    public final long timestamp;

    public EventParcel(String name, EventParams params, String origin, long timestamp) {
        this.name = name;
        this.params = params;
        this.origin = origin;
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 2, name, false);
        ParcelWriter.writeParcelable(dest, 3, params, flags, false);
        ParcelWriter.writeString(dest, 4, origin, false);
        ParcelWriter.writeHeader(dest, 5, 8);
        dest.writeLong(timestamp);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
