// Stands in for the measurement SDK's trigger-URI parcel (play-services-measurement-impl): the URI and the
// time it was registered, in the SafeParcel format.
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcelable.ParcelReader;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ParcelableEvent extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ParcelableEvent> CREATOR = new Parcelable.Creator<ParcelableEvent>() {
        @Override
        public ParcelableEvent createFromParcel(Parcel in) {
            int end = ParcelReader.validateObjectHeader(in);
            String uri = null;
            long timestamp = 0;
            while (in.dataPosition() < end) {
                int header = in.readInt();
                switch ((char) header) {
                    case 1:
                        uri = ParcelReader.createString(header, in);
                        break;
                    case 2:
                        timestamp = ParcelReader.readLong(header, in);
                        break;
                    default:
                        ParcelReader.skipUnknownField(header, in);
                }
            }
            ParcelReader.ensureAtEnd(end, in);
            return new ParcelableEvent(uri, timestamp);
        }

        @Override
        public ParcelableEvent[] newArray(int size) {
            return new ParcelableEvent[size];
        }
    };
    public final String uri;
    public final long timestamp;

    public ParcelableEvent(String uri, long timestamp) {
        this.uri = uri;
        this.timestamp = timestamp;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int header = ParcelWriter.beginObjectHeader(20293, dest);
        ParcelWriter.writeString(dest, 1, uri, false);
        ParcelWriter.writeHeader(dest, 2, 8);
        dest.writeLong(timestamp);
        ParcelWriter.finishObjectHeader(header, dest);
    }
}
