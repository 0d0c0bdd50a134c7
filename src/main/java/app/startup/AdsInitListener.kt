/*
 * Starts ad loading once the ads SDK reports initialization: InterstitialAdManager2 first, then
 * one app-open load guarded by the shared AppFlags.enabled flag, then InterstitialAdManager. The
 * flag is set before the load call and cleared by AppOpenAdListener when that load ends.
 */
package app.startup

import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener as InitCallback
import com.google.android.gms.ads.initialization.InitializationStatus
import com.syviro.kingred.CustomApplication

class AdsInitListener(private val application: CustomApplication) : InitCallback {
    override fun onInitializationComplete(initializationStatus: InitializationStatus) {
        val customApplication = CustomApplication.instance
        val app = application
        InterstitialAdManager2.load(app)
        val applicationContext = app.applicationContext
        // Starts loading the app-open ad unless a load is already running.
        if (!AppFlags.enabled) {
            AppFlags.enabled = true
            val appContext = applicationContext.applicationContext
            try {
                AppOpenAd.load(
                    appContext,
                    "YOUR_APP_OPEN_AD_UNIT_ID",
                    AdRequest.Builder().build(),
                    AppOpenAdListener()
                )
            } catch (e: Exception) {
                // Resets the flag when the load call throws, so it does not stay set and block
                // later attempts.
                AppFlags.enabled = false
            }
        }
        InterstitialAdManager.loadAd(app)
    }
}
