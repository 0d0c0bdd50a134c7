/*
 * Parcelable wrapper around a Bundle of event parameters that offers typed lookups and iteration
 * over the key names. Writing to a parcel sends a copy of the bundle as field 2 inside a
 * safe-parcel object header. CREATOR builds instances when a parcel is read.
 */
package app.measurement;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.Iterator;

import parcel.ParcelWriter;
import com.google.android.gms.common.internal.safeparcel.AbstractSafeParcelable;

public final class EventParams extends AbstractSafeParcelable implements Iterable<String> {
    public final Bundle bundle;

    public EventParams(Bundle bundle) {
        this.bundle = bundle;
    }

    public final Object getParam(String name) {
        return this.bundle.get(name);
    }

    public final Double getValue() {
        // Bundle.getDouble yields 0.0 for a missing or non-double value, and that value is boxed,
        // so this never returns null.
        return this.bundle.getDouble("value");
    }

    public final String getCurrency() {
        return this.bundle.getString("currency");
    }

    public final Bundle copyBundle() {
        // The copy is shallow: nested values stay shared with the wrapped bundle.
        return new Bundle(this.bundle);
    }

    @Override
    public final Iterator iterator() {
        return new EventKeyIterator(this);
    }

    @Override
    public final String toString() {
        return this.bundle.toString();
    }

    @Override
    public final void writeToParcel(Parcel out, int dest) {
        int beginObjectHeader = ParcelWriter.beginObjectHeader(20293, out);
        // The bundle is written through a copy rather than the wrapped instance.
        ParcelWriter.writeBundle(out, 2, copyBundle(), false);
        ParcelWriter.finishObjectHeader(beginObjectHeader, out);
    }

    public static final Parcelable.Creator<EventParams> CREATOR = new EventParamsCreator();
}
