// Stands in for the measurement SDK's bundle receiver (play-services-measurement-base; the served releases'
// zzcu is another interface): the app side of a call that answers with a bundle.
package com.google.android.gms.internal.measurement;

import android.os.Bundle;
import android.os.RemoteException;

public interface zzcu {
    void zze(Bundle bundle) throws RemoteException;
}
