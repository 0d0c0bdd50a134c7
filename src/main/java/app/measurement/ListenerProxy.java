/*
 * Client side of IEventListener. onEventsReceived writes the list as a typed list into the parcel
 * from zza and passes it to zzd with code 2, the only code ListenerStub answers.
 */
package app.measurement;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.measurement.zzbl;

import java.util.List;

public final class ListenerProxy extends zzbl implements IEventListener {
    public ListenerProxy(IBinder iBinder, String interfaceName) {
        super(iBinder, interfaceName);
    }

    @Override
    public final void onEventsReceived(List list) throws RemoteException {
        Parcel parcel = zza();
        parcel.writeTypedList(list);
        zzd(2, parcel);
    }
}
