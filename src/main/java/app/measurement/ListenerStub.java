/*
 * Receiving side of IEventListener. zza handles only code 2: it rebuilds the list with
 * ParcelableEvent.CREATOR, passes the parcel to zzbn.zzf, then calls onEventsReceived. Any other
 * code returns false, leaving the call unhandled here.
 */
package app.measurement;

import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzbm;
import com.google.android.gms.internal.measurement.zzbn;

import java.util.ArrayList;

public abstract class ListenerStub extends zzbm implements IEventListener {
    public ListenerStub(String interfaceName) {
        super(interfaceName);
    }

    @Override
    public final boolean zza(int i, Parcel parcel, Parcel reply, int flags) throws RemoteException {
        if (i != 2) {
            return false;
        }
        ArrayList list = parcel.createTypedArrayList(ParcelableEvent.CREATOR);
        zzbn.zzf(parcel);
        onEventsReceived(list);
        return true;
    }
}
