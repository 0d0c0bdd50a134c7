// Stands in for the measurement SDK's event-filter callback binder interface (play-services-measurement-impl);
// no members are called.
package app.measurement;

import android.os.IInterface;

public interface EventFilterCallback extends IInterface {
}
