// Stands in for the install-referrer service proxy of play-services-measurement: it asks the Play Store's
// referrer service (com.google.android.finsky.externalreferrer.IGetInstallReferrerService) for a bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class zzbq extends zzbl {
    public zzbq(IBinder remote) {
        super(remote, "com.google.android.finsky.externalreferrer.IGetInstallReferrerService");
    }

    public Bundle zze(Bundle request) throws RemoteException {
        Parcel data = zza();
        data.writeTypedObject(request, 0);
        Parcel reply = zzS(1, data);
        try {
            return reply.readTypedObject(Bundle.CREATOR);
        } finally {
            reply.recycle();
        }
    }
}
