/*
 * Rebuilds a ConditionalUserProperty from a parcel by scanning numbered fields up to the object's
 * end offset and passing the collected values to the full constructor. Fields may arrive in any
 * order. Unknown ids are skipped, and absent ones keep their defaults of null, 0 or false.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import parcelable.ParcelReader;

public final class ConditionalUserPropertyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the offset where this object's data stops; the loop reads fields only while the
        // position is below it.
        int end = ParcelReader.validateObjectHeader(parcel);
        String appId = null;
        String origin = null;
        UserAttributeParcel userProperty = null;
        String eventName = null;
        EventParcel timedOutEvent = null;
        EventParcel triggerEvent = null;
        EventParcel expiredEvent = null;
        long creationTimestamp = 0;
        long triggerTimeout = 0;
        long timeToLive = 0;
        boolean active = false;
        // For example, a parcel holding only fields 2 and 6 yields an appId and an active flag,
        // with every other value left at its default.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            // The cast keeps only the low 16 bits of the header int, so the field id is matched on
            // those bits while the whole int is handed to the readers.
            switch ((char) readInt) {
                case 2:
                    appId = ParcelReader.createString(readInt, parcel);
                    break;
                case 3:
                    origin = ParcelReader.createString(readInt, parcel);
                    break;
                case 4:
                    userProperty = ParcelReader.createParcelable(parcel, readInt, UserAttributeParcel.CREATOR);
                    break;
                case 5:
                    creationTimestamp = ParcelReader.readLong(readInt, parcel);
                    break;
                case 6:
                    active = ParcelReader.readBoolean(readInt, parcel);
                    break;
                case 7:
                    eventName = ParcelReader.createString(readInt, parcel);
                    break;
                case 8:
                    timedOutEvent = ParcelReader.createParcelable(parcel, readInt, EventParcel.CREATOR);
                    break;
                case 9:
                    triggerTimeout = ParcelReader.readLong(readInt, parcel);
                    break;
                case 10:
                    triggerEvent = ParcelReader.createParcelable(parcel, readInt, EventParcel.CREATOR);
                    break;
                case 11:
                    timeToLive = ParcelReader.readLong(readInt, parcel);
                    break;
                case 12:
                    expiredEvent = ParcelReader.createParcelable(parcel, readInt, EventParcel.CREATOR);
                    break;
                // Skipping unknown ids lets a parcel that carries extra fields still be read.
                default:
                    ParcelReader.skipUnknownField(readInt, parcel);
                    break;
            }
        }
        ParcelReader.ensureAtEnd(end, parcel);
        return new ConditionalUserProperty(appId, origin, userProperty, creationTimestamp, active, eventName, timedOutEvent, triggerTimeout, triggerEvent, timeToLive, expiredEvent);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the requested length whose slots are all null.
        return new ConditionalUserProperty[i];
    }
}
