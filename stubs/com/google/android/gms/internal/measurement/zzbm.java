// Stands in for the binder stub base of play-services-measurement-base: it checks the interface token and
// hands the call to zza, answering with no exception when zza handled it.
package com.google.android.gms.internal.measurement;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzbm extends Binder implements IInterface {
    protected zzbm(String descriptor) {
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code > LAST_CALL_TRANSACTION) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(getInterfaceDescriptor());
        if (!zza(code, data, reply, flags)) {
            return false;
        }
        if (reply != null) {
            reply.writeNoException();
        }
        return true;
    }

    protected boolean zza(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
