package app.startup

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.ads.AdError
import app.ads.FullScreenCallback
import app.data.BaseContextFunction
import app.reload.ReloadAdTask

class AdFullScreenCallback(val context: Context) : FullScreenCallback() {
    override fun onAdDismissed() {
        InterstitialAdManager.interstitialAd = null
        // Clearing the ad lets a new load proceed. The reload runs 5000 ms later.
        Handler(Looper.getMainLooper()).postDelayed(ReloadAdTask(context, 1), 5000)
    }

    override fun onAdFailedToShow(adError: AdError) {
        InterstitialAdManager.interstitialAd = null
        // Tells the pending listener about the failure once, then swaps it out so later results go
        // elsewhere.
        InterstitialAdManager.onLoadResult(false)
        InterstitialAdManager.onLoadResult = BaseContextFunction(2)
        Handler(Looper.getMainLooper()).postDelayed(DelayedAdInitTask(context), 5000)
    }
}
