/*
 * Builds new DialogLayoutParams on each get for a dialog 90% of the screen height and width, with
 * alpha and dim both 0.8, and cancel, outside-touch cancel and back dismissal all off.
 */
package app.inject;

import android.util.DisplayMetrics;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

public final class CenterLargeDialogLayoutProvider implements Provider {
    public final DisplayMetricsProvider metricsProvider;

    public CenterLargeDialogLayoutProvider(InjectModule unused, DisplayMetricsProvider provider) {
        this.metricsProvider = provider;
    }

    @Override
    public final Object get() {
        DisplayMetrics metrics = (DisplayMetrics)metricsProvider.get();
        DialogLayoutParams params = new DialogLayoutParams();
        // Each size is multiplied in float and truncated to int, so a 2400 by 1080 screen gives
        // 2160 by 972.
        params.height = (int)((float)metrics.heightPixels * 0.9f);
        params.width = (int)((float)metrics.widthPixels * 0.9f);
        params.dimAmount = 0.8f;
        params.alpha = 0.8f;
        params.gravity = 17;
        params.flags = 327938;
        params.layoutWidth = -2;
        params.layoutHeight = -2;
        params.cancelable = false;
        params.canceledOnTouchOutside = false;
        params.dismissOnBack = false;
        return params;
    }
}
