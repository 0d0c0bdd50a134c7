/*
 * Builds new DialogLayoutParams on each get for a sheet half the screen height and 90% of its
 * width, with alpha and dim 0.3, gravity 48 rather than the 17 of the centered and match-width
 * providers, and all three dismissal options on; its values match TopSheetLayoutProvider.
 */
package app.inject;

import android.util.DisplayMetrics;

import app.swipe.DialogLayoutParams;

import javax.inject.Provider;

public final class TopSheetLayoutCopyProvider implements Provider {
    public final DisplayMetricsProvider metricsProvider;

    public TopSheetLayoutCopyProvider(InjectModule unused, DisplayMetricsProvider provider) {
        this.metricsProvider = provider;
    }

    @Override
    public final Object get() {
        DisplayMetrics metrics = (DisplayMetrics) metricsProvider.get();
        DialogLayoutParams dialogLayoutParams = new DialogLayoutParams();
        dialogLayoutParams.alpha = 0.3f;
        dialogLayoutParams.dimAmount = 0.3f;
        // A 2400 by 1080 screen gives a height of 1200 and a width of 972.
        dialogLayoutParams.height = (int)((float) metrics.heightPixels * 0.5f);
        dialogLayoutParams.width = (int)((float) metrics.widthPixels * 0.9f);
        dialogLayoutParams.gravity = 48;
        dialogLayoutParams.flags = 65824;
        dialogLayoutParams.layoutWidth = -1;
        dialogLayoutParams.layoutHeight = -2;
        dialogLayoutParams.cancelable = true;
        dialogLayoutParams.canceledOnTouchOutside = true;
        dialogLayoutParams.dismissOnBack = true;
        return dialogLayoutParams;
    }
}
