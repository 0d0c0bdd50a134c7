/*
 * Builds new DialogLayoutParams on each get for a dialog whose width is the full screen width and
 * whose height is 80% of the screen height, both read from the injected DisplayMetricsProvider.
 */
package app.inject;

import android.util.DisplayMetrics;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

public final class CenterDialogLayoutProvider implements Provider {
    public final DisplayMetricsProvider metricsProvider;

    public CenterDialogLayoutProvider(InjectModule unused, DisplayMetricsProvider provider) {
        this.metricsProvider = provider;
    }

    @Override
    public final Object get() {
        DisplayMetrics metrics = (DisplayMetrics)metricsProvider.get();
        DialogLayoutParams params = new DialogLayoutParams();
        // The product is truncated to int, so a 2401 pixel height gives 1920, not 1921.
        params.height = (int)(0.8 * (double)metrics.heightPixels);
        params.width = metrics.widthPixels;
        params.alpha = 1.0f;
        params.dimAmount = 0.5f;
        params.gravity = 17;
        params.flags = 327970;
        params.layoutWidth = -2;
        params.layoutHeight = -2;
        params.cancelable = false;
        params.canceledOnTouchOutside = false;
        params.dismissOnBack = false;
        return params;
    }
}
