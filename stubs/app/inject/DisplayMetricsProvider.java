// Stands in for the in-app messaging display's display-metrics provider (firebase-inappmessaging-display,
// not served): the metrics of the application's display.
package app.inject;

import android.app.Application;
import android.util.DisplayMetrics;

import javax.inject.Provider;

public final class DisplayMetricsProvider implements Provider<DisplayMetrics> {
    public final Application application;

    public DisplayMetricsProvider(Application application) {
        this.application = application;
    }

    @Override
    public DisplayMetrics get() {
        return application.getResources().getDisplayMetrics();
    }
}
