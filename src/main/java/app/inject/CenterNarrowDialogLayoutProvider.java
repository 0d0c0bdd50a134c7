/*
 * Builds new DialogLayoutParams on each get for a dialog 80% of the screen height and 70% of its
 * width, with alpha 0.6, dim 1.0, and cancel, outside-touch cancel and back dismissal all off.
 */
package app.inject;

import android.util.DisplayMetrics;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

public final class CenterNarrowDialogLayoutProvider implements Provider {
    public final DisplayMetricsProvider metricsProvider;

    public CenterNarrowDialogLayoutProvider(InjectModule unused, DisplayMetricsProvider provider) {
        this.metricsProvider = provider;
    }

    @Override
    public final Object get() {
        DisplayMetrics metrics = (DisplayMetrics)metricsProvider.get();
        DialogLayoutParams params = new DialogLayoutParams();
        // Height uses double math and width float math, both truncated; a 2400 by 1080 screen
        // gives 1920 by 756.
        params.height = (int)(0.8D * (double)metrics.heightPixels);
        params.width = (int)(0.7f * (float)metrics.widthPixels);
        params.alpha = 0.6f;
        params.dimAmount = 1.0f;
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
