/*
 * Builds new DialogLayoutParams on each get with the full screen width and 80% of its height,
 * alpha 1.0, dim 0.4, and both layout dimensions set to -1 rather than the -2 used by
 * CenterDialogLayoutProvider.
 */
package app.inject;

import android.util.DisplayMetrics;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

public final class MatchWidthDialogLayoutProvider implements Provider {
    public final DisplayMetricsProvider metricsProvider;

    public MatchWidthDialogLayoutProvider(InjectModule unused, DisplayMetricsProvider provider) {
        this.metricsProvider = provider;
    }

    @Override
    public final Object get() {
        DisplayMetrics metrics = (DisplayMetrics)metricsProvider.get();
        DialogLayoutParams params = new DialogLayoutParams();
        // Truncation applies here too: a 2401 pixel height gives 1920.
        params.height = (int)(0.8 * (double)metrics.heightPixels);
        params.width = metrics.widthPixels;
        params.alpha = 1.0f;
        params.dimAmount = 0.4f;
        params.gravity = 17;
        params.flags = 327938;
        params.layoutWidth = -1;
        params.layoutHeight = -1;
        params.cancelable = false;
        params.canceledOnTouchOutside = false;
        params.dismissOnBack = false;
        return params;
    }
}
