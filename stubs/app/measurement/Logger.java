// Stands in for the measurement SDK's log component (play-services-measurement-impl) under the name most
// tasks use, with their names for the levels.
package app.measurement;

import android.util.Log;

public final class Logger extends MeasurementLog {
    public final Level verboseLog = verbose;
    public final Level errorLog = error;
    public final Level info = new Level(Log.INFO);

    public Logger(AppMeasurement appMeasurement) {
        super(appMeasurement);
    }
}
