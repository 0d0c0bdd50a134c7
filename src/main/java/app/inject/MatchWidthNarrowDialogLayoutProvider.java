/*
 * Builds new DialogLayoutParams on each get sized to 80% of the screen height and 70% of its
 * width, with alpha 0.6, dim 0.9, layout width -1 and layout height -2.
 */
package app.inject;

import android.util.DisplayMetrics;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

public final class MatchWidthNarrowDialogLayoutProvider implements Provider {
    public final DisplayMetricsProvider metricsProvider;

    public MatchWidthNarrowDialogLayoutProvider(InjectModule unused, DisplayMetricsProvider provider) {
        this.metricsProvider = provider;
    }

    @Override
    public final Object get() {
        DisplayMetrics metrics = (DisplayMetrics)metricsProvider.get();
        DialogLayoutParams params = new DialogLayoutParams();
        // Both sizes truncate to int, so a 2400 by 1080 screen gives 1920 by 756.
        params.height = (int)(0.8D * (double)metrics.heightPixels);
        params.width = (int)(0.7F * (float)metrics.widthPixels);
        params.alpha = 0.6F;
        params.dimAmount = 0.9F;
        params.gravity = 17;
        params.flags = 327938;
        params.layoutWidth = -1;
        params.layoutHeight = -2;
        params.cancelable = false;
        params.canceledOnTouchOutside = false;
        params.dismissOnBack = false;
        return params;
    }
}
