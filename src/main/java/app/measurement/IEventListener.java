/*
 * Callback that receives a list of events and may fail with RemoteException.
 */
package app.measurement;

import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface IEventListener extends IInterface {
    void onEventsReceived(List list) throws RemoteException;
}
