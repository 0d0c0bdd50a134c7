/*
 * Parcelable record holding an app id, an origin, a UserAttributeParcel, a creation timestamp, an
 * active flag, an event name, three EventParcel values and two more long values. The values are
 * serialized as numbered fields. writeToParcel writes fields 2 through 12 inside an object header,
 * and ConditionalUserPropertyCreator reads the same numbers back into the full constructor, so
 * both must change together.
 */
package app.measurement;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.Preconditions;

import parcel.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class ConditionalUserProperty extends AbstractSafeParcelable {
    public static final Parcelable.Creator<ConditionalUserProperty> CREATOR = new ConditionalUserPropertyCreator();
    public String appId;
    public String origin;
    public UserAttributeParcel userProperty;
    public long creationTimestamp;
    public boolean active;
    public String eventName;
    /**
     * timedOutEvent, timeToLive and expiredEvent are final, while the other fields can be
     * reassigned after construction.
     */
    public final EventParcel timedOutEvent;
    public long triggerTimeout;
    public EventParcel triggerEvent;
    public final long timeToLive;
    public final EventParcel expiredEvent;

    public ConditionalUserProperty(ConditionalUserProperty other) {
        // Null input throws from checkNotNull before any field is read.
        Preconditions.checkNotNull(other);
        // Only references are copied, so the new instance shares the same UserAttributeParcel and
        // EventParcel objects as other, and changes inside them are seen through both.
        this.appId = other.appId;
        this.origin = other.origin;
        this.userProperty = other.userProperty;
        this.creationTimestamp = other.creationTimestamp;
        this.active = other.active;
        this.eventName = other.eventName;
        this.timedOutEvent = other.timedOutEvent;
        this.triggerTimeout = other.triggerTimeout;
        this.triggerEvent = other.triggerEvent;
        this.timeToLive = other.timeToLive;
        this.expiredEvent = other.expiredEvent;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // The value returned here must be passed to finishObjectHeader after the last field is
        // written.
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, parcel);
        ParcelWriter.writeString(parcel, 2, this.appId, false);
        ParcelWriter.writeString(parcel, 3, this.origin, false);
        ParcelWriter.writeParcelable(parcel, 4, this.userProperty, i, false);
        long creationTimestamp = this.creationTimestamp;
        // Fixed-size fields get an explicit header whose size argument matches the value written
        // next: 8 for a long, and 4 for the int that encodes the boolean as 1 or 0.
        ParcelWriter.writeHeader(parcel, 5, 8);
        parcel.writeLong(creationTimestamp);
        boolean active = this.active;
        ParcelWriter.writeHeader(parcel, 6, 4);
        parcel.writeInt(active ? 1 : 0);
        ParcelWriter.writeString(parcel, 7, this.eventName, false);
        ParcelWriter.writeParcelable(parcel, 8, this.timedOutEvent, i, false);
        long triggerTimeout = this.triggerTimeout;
        ParcelWriter.writeHeader(parcel, 9, 8);
        parcel.writeLong(triggerTimeout);
        ParcelWriter.writeParcelable(parcel, 10, this.triggerEvent, i, false);
        long timeToLive = this.timeToLive;
        ParcelWriter.writeHeader(parcel, 11, 8);
        parcel.writeLong(timeToLive);
        ParcelWriter.writeParcelable(parcel, 12, this.expiredEvent, i, false);
        ParcelWriter.finishObjectHeader(beginObjectHeader, parcel);
    }

    /**
     * Parameters follow the order in which the creator's call passes the decoded fields, so
     * argument positions must stay aligned with that call.
     */
    public ConditionalUserProperty(String appId, String origin, UserAttributeParcel userProperty, long creationTimestamp, boolean active, String eventName, EventParcel timedOutEvent, long triggerTimeout, EventParcel triggerEvent, long timeToLive, EventParcel expiredEvent) {
        this.appId = appId;
        this.origin = origin;
        this.userProperty = userProperty;
        this.creationTimestamp = creationTimestamp;
        this.active = active;
        this.eventName = eventName;
        this.timedOutEvent = timedOutEvent;
        this.triggerTimeout = triggerTimeout;
        this.triggerEvent = triggerEvent;
        this.timeToLive = timeToLive;
        this.expiredEvent = expiredEvent;
    }
}
