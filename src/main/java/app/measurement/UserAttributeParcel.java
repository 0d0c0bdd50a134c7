/*
 * Parcelable user attribute carrying a type, name, timestamp, origin and a value spread over three
 * nullable fields: long, double and string. The first constructor is used by the creator when
 * reading a parcel. The Object constructor builds type-2 attributes, sets at most one value field
 * and rejects unsupported types. The third constructor adapts a RawUserAttribute through the
 * Object constructor. getValue reads the fields back, and writing is delegated to the creator's
 * writeFields.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class UserAttributeParcel extends AbstractSafeParcelable {
    public final int type;

    public final String name;

    public final long timestamp;

    public final Long longValue;

    public final Double doubleValue;

    public final String stringValue;

    public final String origin;

    public UserAttributeParcel(int type, String name, long timestamp, Long longValue, Float floatValue, String stringValue, String origin, Double doubleValue) {
        this.type = type;
        this.name = name;
        this.timestamp = timestamp;
        this.longValue = longValue;
        // type 1 parcels carried the value as a float
        Double doubleValue2 = type == 1 ? floatValue != null ? (double)floatValue : null : doubleValue;
        this.doubleValue = doubleValue2;
        this.stringValue = stringValue;
        this.origin = origin;
    }

    @Override
    public final void writeToParcel(Parcel out, int dest) {
        UserAttributeParcelCreator.writeFields(this, out);
    }

    /**
     * Returns the first non-null field in long, double, string order, or null when none is set.
     */
    public final Object getValue() {
        Long longValue = this.longValue;
        if (longValue != null) {
            return longValue;
        }
        Double doubleValue = this.doubleValue;
        if (doubleValue != null) {
            return doubleValue;
        }
        String stringValue = this.stringValue;
        if (stringValue != null) {
            return stringValue;
        }
        return null;
    }

    public static final Parcelable.Creator<UserAttributeParcel> CREATOR = new UserAttributeParcelCreator();

    public UserAttributeParcel(long timestamp, Object obj, String name, String origin) {
        // Preconditions.checkNotEmpty throws when the name is null or empty.
        Preconditions.checkNotEmpty(name);
        this.type = 2;
        this.name = name;
        this.timestamp = timestamp;
        this.origin = origin;
        // A null value yields an attribute with no value, so getValue returns null.
        if (obj == null) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (obj instanceof Long) {
            this.longValue = (Long) obj;
            this.doubleValue = null;
            this.stringValue = null;
        } else if (obj instanceof String) {
            this.longValue = null;
            this.doubleValue = null;
            this.stringValue = (String) obj;
        } else {
            // Only Long, String and Double are accepted, so an Integer or Float value throws here.
            if (!(obj instanceof Double)) {
                throw new IllegalArgumentException("User attribute given of un-supported type");
            }
            this.longValue = null;
            this.doubleValue = (Double) obj;
            this.stringValue = null;
        }
    }

    public UserAttributeParcel(RawUserAttribute rawUserAttribute) {
        this(rawUserAttribute.timestamp, rawUserAttribute.value, rawUserAttribute.name, rawUserAttribute.origin);
    }
}
