// Stand-in for the Mobile Ads SDK (see MobileAds): a load answers on the main thread; it fails
// with a network error when the device has no network, as the SDK does, and loads otherwise.
package com.google.android.gms.ads;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.util.function.Supplier;

public final class AdLoader {
    public static final String DOMAIN = "com.google.android.gms.ads";

    private AdLoader() {}

    public static <AdT> void load(Context context, AdLoadCallback<AdT> callback, Supplier<AdT> ad) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm == null ? null : cm.getActiveNetworkInfo();
        boolean online = network != null && network.isConnected();
        new Handler(Looper.getMainLooper()).post(() -> {
            if (online) callback.onAdLoaded(ad.get());
            else callback.onAdFailedToLoad(new LoadAdError(2, "Network error", DOMAIN));
        });
    }
}
