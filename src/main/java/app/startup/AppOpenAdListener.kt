package app.startup

import ads.LoadAdError
import ads.appopen.AppOpenAd
import android.util.Log

class AppOpenAdListener : AppOpenAd.LoadCallback() {
    override fun onAdFailedToLoad(ad: LoadAdError) {
        Log.e("AppOpen", "Failed to load: " + ad.message + ", code: " + ad.code)
        AppFlags.enabled = false
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        AppFlags.enabled = false
    }
}
