/*
 * Holds one shared interstitial ad and loads it on demand. A successfully loaded ad gets an
 * AdFullScreenCallback, which later clears it and reloads. On a load failure or a thrown exception
 * the loading flag is reset and loadAd is retried after ten seconds. Only a load failure passes
 * false to onLoadResult, which is then replaced.
 */
package app.startup

import android.content.Context
import android.os.Handler
import android.os.Looper
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

object InterstitialAdManager {
    @JvmField
    var interstitialAd: InterstitialAd? = null
    @JvmField
    var loading = false
    @JvmField
    var onLoadResult: (Boolean) -> Unit = NoOpBooleanCallbackB()

    @JvmStatic
    fun loadAd(context: Context) {
        // This guard stops a second load from starting while one runs or an ad is stored.
        if (interstitialAd != null || loading) {
            return
        }
        loading = true
        // The application context is passed to the callbacks and retries, so they don't hold the
        // caller's context.
        val applicationContext = context.applicationContext
        try {
            val adRequest = AdRequest.Builder().build()
            InterstitialAd.load(
                applicationContext,
                "ca-app-pub-0000000000000000/0000000000",
                adRequest,
                object : InterstitialAdLoadCallback() {
                    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                        loading = false
                        onLoadResult(false)
                        onLoadResult = NoOpBooleanCallbackB()
                        Handler(Looper.getMainLooper()).postDelayed(
                            DelayedAdInitTask(applicationContext),
                            10000
                        )
                    }

                    override fun onAdLoaded(ad: InterstitialAd) {
                        loading = false
                        interstitialAd = ad
                        interstitialAd?.setFullScreenContentCallback(AdFullScreenCallback(applicationContext))
                    }
                })
        } catch (e: Exception) {
            loading = false
            Handler(Looper.getMainLooper()).postDelayed(
                DelayedAdInitTask(applicationContext),
                10000
            )
        }
    }
}
