/*
 * Ends a shown interstitial from InterstitialAdManager2: on dismissal or show failure it drops the
 * used ad, reports true or false to the waiting caller, resets pendingCallback to a no-op so the
 * result fires once, and schedules a reload after 5 seconds.
 */
package app.startup

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import android.content.Context
import android.os.Handler
import android.os.Looper

class FullScreenAdCallback(private val context: Context) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        InterstitialAdManager2.interstitialAd = null
        InterstitialAdManager2.pendingCallback.invoke(true)
        InterstitialAdManager2.pendingCallback = {}
        Handler(Looper.getMainLooper()).postDelayed({ InterstitialAdManager2.load(context) }, 5000L)
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        InterstitialAdManager2.interstitialAd = null
        InterstitialAdManager2.pendingCallback.invoke(false)
        InterstitialAdManager2.pendingCallback = {}
        Handler(Looper.getMainLooper()).postDelayed({ InterstitialAdManager2.load(context) }, 5000L)
    }
}
