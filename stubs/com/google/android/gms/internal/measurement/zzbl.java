// Stands in for the binder proxy base of play-services-measurement-base (its served releases name their
// classes differently from this code): a call writes the interface token, then transacts with the remote.
package com.google.android.gms.internal.measurement;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public class zzbl implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected zzbl(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel zza() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /** Transacts and returns the reply; the caller recycles it. */
    protected final Parcel zzS(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        boolean answered = false;
        try {
            remote.transact(code, data, reply, 0);
            reply.readException();
            answered = true;
            return reply;
        } finally {
            data.recycle();
            if (!answered) {
                reply.recycle();
            }
        }
    }

    protected final void zzd(int code, Parcel data) throws RemoteException {
        zzS(code, data).recycle();
    }
}
