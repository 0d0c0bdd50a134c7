/*
 * Handles the end of a full-screen interstitial, whether dismissed or failed to show: it clears
 * InterstitialAdManager's stored ad, reports true or false to its onLoadResult listener, swaps
 * that listener, and schedules a new load five seconds later on the main looper.
 */
package app.startup

import android.content.Context
import android.os.Handler
import android.os.Looper
import app.data.BaseContextFunction
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback as FullScreenCallback

class AdFullScreenCallback(val context: Context) : FullScreenCallback() {
    override fun onAdDismissedFullScreenContent() {
        // This must be cleared, or loadAd's guard would skip the reload.
        InterstitialAdManager.interstitialAd = null
        // A watched ad is reported once, like a failure, then the listener is swapped out.
        InterstitialAdManager.onLoadResult(true)
        InterstitialAdManager.onLoadResult = NoOpBooleanCallbackB()
        Handler(Looper.getMainLooper()).postDelayed(DelayedAdInitTask(context), 5000)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        InterstitialAdManager.interstitialAd = null
        InterstitialAdManager.onLoadResult(false)
        InterstitialAdManager.onLoadResult = NoOpBooleanCallbackB()
        Handler(Looper.getMainLooper()).postDelayed(DelayedAdInitTask(context), 5000)
    }
}
