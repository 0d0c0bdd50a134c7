// Stand-in for the Mobile Ads SDK's app-open ad (see MobileAds): loads like the interstitial.
package com.google.android.gms.ads.appopen;

import android.content.Context;

import com.google.android.gms.ads.AdLoadCallback;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;

public class AppOpenAd {
    public static void load(Context context, String adUnitId, AdRequest request, AppOpenAdLoadCallback callback) {
        AdLoader.load(context, callback, AppOpenAd::new);
    }

    public abstract static class AppOpenAdLoadCallback extends AdLoadCallback<AppOpenAd> {
    }
}
