// Stand-in for the Mobile Ads SDK's interstitial (see MobileAds): show() opens the placeholder
// AdActivity, which reports the dismissal when the user closes it. An ad shows once.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdActivity;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public class InterstitialAd {
    private static InterstitialAd showing;
    private FullScreenContentCallback callback;
    private boolean shown;

    public static void load(Context context, String adUnitId, AdRequest request, InterstitialAdLoadCallback callback) {
        AdLoader.load(context, callback, InterstitialAd::new);
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return callback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        if (shown || activity.isFinishing()) {
            if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(shown ? 1 : 3,
                    shown ? "The ad has already been shown." : "The activity is finishing.", AdLoader.DOMAIN));
            return;
        }
        shown = true;
        showing = this;
        activity.startActivity(new Intent(activity, AdActivity.class));
        if (callback != null) callback.onAdShowedFullScreenContent();
    }

    /** Called by AdActivity when the user closes the ad. */
    public static void onClosed() {
        InterstitialAd ad = showing;
        showing = null;
        if (ad != null && ad.callback != null) ad.callback.onAdDismissedFullScreenContent();
    }
}
