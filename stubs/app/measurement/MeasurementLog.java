// Stands in for the measurement SDK's log component (play-services-measurement-impl): each level writes
// the message, then the values given, to logcat under the tag "FA".
package app.measurement;

import android.util.Log;

public class MeasurementLog extends InitializableComponent {
    public final Level error = new Level(Log.ERROR);
    public final Level warning = new Level(Log.WARN);
    public final Level verbose = new Level(Log.VERBOSE);

    public MeasurementLog(AppMeasurement appMeasurement) {
        super(appMeasurement);
    }

    @Override
    public boolean shouldSkipInit() {
        return false;
    }

    public static final class Level {
        private final int priority;

        Level(int priority) {
            this.priority = priority;
        }

        /**
         * Every level is printed here, verbose included, whereas the SDK prints verbose output
         * only after the tag FA is set to VERBOSE.
         */
        public void log(String message) {
            Log.println(priority, "FA", message);
        }

        public void log(Object value, String message) {
            log(message + ": " + value);
        }

        public void log(Object first, String message, Object second) {
            log(message + ": " + first + ", " + second);
        }

        public void logValue(Object value, String message) {
            log(value, message);
        }

        public void logWithValue(Object value, String message) {
            log(value, message);
        }
    }
}
