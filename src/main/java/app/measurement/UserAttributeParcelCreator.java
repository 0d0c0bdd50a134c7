/*
 * Reads and writes UserAttributeParcel in safe-parcel form, with fields numbered 1 to 8 inside an
 * object header. writeFields emits type, name, timestamp, the long value, the string value, origin
 * and the double value. It writes no field 5, the float slot, which createFromParcel still reads
 * and passes to the constructor as the type-1 float. Field ids the reader does not know are
 * skipped, so unexpected fields do not break reading.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import parcel.ParcelWriter;
import parcelable.ParcelReader;

public final class UserAttributeParcelCreator implements Parcelable.Creator {
    public static void writeFields(UserAttributeParcel userAttributeParcel, Parcel parcel) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, parcel);
        // Fields 1 and 3 are written with explicit headers declaring 4 and 8 bytes, followed by
        // the raw int and long.
        ParcelWriter.writeHeader(parcel, 1, 4);
        parcel.writeInt(userAttributeParcel.type);
        ParcelWriter.writeString(parcel, 2, userAttributeParcel.name, false);
        ParcelWriter.writeHeader(parcel, 3, 8);
        parcel.writeLong(userAttributeParcel.timestamp);
        ParcelWriter.writeLong(parcel, 4, userAttributeParcel.longValue);
        ParcelWriter.writeString(parcel, 6, userAttributeParcel.stringValue, false);
        ParcelWriter.writeString(parcel, 7, userAttributeParcel.origin, false);
        ParcelWriter.writeDouble(parcel, 8, userAttributeParcel.doubleValue);
        ParcelWriter.finishObjectHeader(beginObjectHeader, parcel);
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.readObjectHeader(parcel);
        Long l = null;
        Float f = null;
        String str = null;
        String str2 = null;
        Double d = null;
        String str3 = null;
        // Fields missing from the parcel leave type 0, timestamp 0 and every object value null.
        long j = 0;
        int i = 0;
        // Each pass reads one field header; casting to char keeps its low 16 bits as the field id.
        while (parcel.dataPosition() < end) {
            int readInt = parcel.readInt();
            switch ((char) readInt) {
                case 1:
                    i = ParcelReader.readInt(readInt, parcel);
                    break;
                case 2:
                    str = ParcelReader.readString(readInt, parcel);
                    break;
                case 3:
                    j = ParcelReader.readLong(readInt, parcel);
                    break;
                case 4:
                    l = ParcelReader.readLongObject(readInt, parcel);
                    break;
                case 5:
                    // A size of 0 marks an absent float, giving null. Otherwise checkSize requires
                    // 4 bytes before readFloat.
                    int size = ParcelReader.readSize(readInt, parcel);
                    if (size != 0) {
                        ParcelReader.checkSize(parcel, size, 4);
                        f = parcel.readFloat();
                        break;
                    } else {
                        f = null;
                        break;
                    }
                case 6:
                    str3 = ParcelReader.readString(readInt, parcel);
                    break;
                case 7:
                    str2 = ParcelReader.readString(readInt, parcel);
                    break;
                case 8:
                    d = ParcelReader.readDoubleObject(readInt, parcel);
                    break;
                default:
                    // Unknown ids are skipped by their declared size, so the reader stays aligned
                    // with the next field.
                    ParcelReader.skipField(readInt, parcel);
                    break;
            }
        }
        // Verifies that reading stopped exactly at the object's end.
        ParcelReader.checkEnd(end, parcel);
        // Arguments follow the constructor's order: str3 from field 6 is the string value, and
        // str2 from field 7 is the origin.
        return new UserAttributeParcel(i, str, j, l, f, str3, str2, d);
    }

    @Override
    public final Object[] newArray(int size) {
        // Used by the Parcelable framework to allocate typed arrays when reading arrays of this
        // parcel.
        return new UserAttributeParcel[size];
    }
}
