/*
 * Holds at most one loaded interstitial in process-wide state. load skips when an ad is held or a
 * load is running, and retries after 10 seconds on failure; show passes the caller's callback via
 * pendingCallback to FullScreenAdCallback, which invokes it and triggers the next load.
 */
package app.startup

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper

object InterstitialAdManager2 {
    var interstitialAd: InterstitialAd? = null
    var pendingCallback: (Boolean) -> Unit = {}
    var loading = false

    fun load(context: Context) {
        // Guards against duplicate requests when show, retries and startup all call load.
        if (interstitialAd != null || loading) return
        loading = true
        val appContext = context.applicationContext

        try {
            InterstitialAd.load(
                appContext,
                "YOUR_INTERSTITIAL_AD_UNIT_ID",
                AdRequest.Builder().build(),
                object : InterstitialAdLoadCallback() {
                    override fun onAdLoaded(ad: InterstitialAd) {
                        loading = false
                        interstitialAd = ad
                        // Lets dismissal or show failure clear the held ad and start a reload.
                        ad.fullScreenContentCallback = FullScreenAdCallback(appContext)
                    }

                    override fun onAdFailedToLoad(error: LoadAdError) {
                        loading = false
                        pendingCallback.invoke(false)
                        pendingCallback = {}
                        Handler(Looper.getMainLooper()).postDelayed({ load(appContext) }, 10000L)
                    }
                }
            )
        } catch (e: Exception) {
            loading = false
            Handler(Looper.getMainLooper()).postDelayed({ load(appContext) }, 10000L)
        }
    }

    fun show(activity: Activity, callback: (Boolean) -> Unit) {
        interstitialAd?.let { 
            pendingCallback = callback
            it.show(activity) 
        } ?: run {
            // No ad ready: starts a load for later and reports false at once so the caller does
            // not wait.
            load(activity)
            callback.invoke(false)
        }
    }
}
