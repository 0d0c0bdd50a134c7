/*
 * Builds new DialogLayoutParams on each get for a sheet half the screen height and 90% of its
 * width, with alpha and dim 0.3, and cancel, outside-touch cancel and back dismissal all enabled.
 */
package app.inject;

import android.util.DisplayMetrics;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

public final class TopSheetLayoutProvider implements Provider {
    public final DisplayMetricsProvider metricsProvider;

    public TopSheetLayoutProvider(InjectModule unused, DisplayMetricsProvider provider) {
        this.metricsProvider = provider;
    }

    @Override
    public final Object get() {
        DisplayMetrics metrics = (DisplayMetrics) metricsProvider.get();
        DialogLayoutParams params = new DialogLayoutParams();
        params.alpha = 0.3f;
        params.dimAmount = 0.3f;
        // The float product is truncated, so a 2401 pixel height gives 1200, since 1200.5 is cut
        // down.
        params.height = (int)((float) metrics.heightPixels * 0.5f);
        params.width = (int)((float) metrics.widthPixels * 0.9f);
        params.gravity = 48;
        params.flags = 65824;
        params.layoutWidth = -1;
        params.layoutHeight = -2;
        params.cancelable = true;
        params.canceledOnTouchOutside = true;
        params.dismissOnBack = true;
        return params;
    }
}
