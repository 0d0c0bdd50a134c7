package app.startup

import ads.AdRequest
import ads.appopen.AppOpenAd
import ads.init.InitCallback
import ads.init.InitializationStatus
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
                    AdRequest(AdRequest.Builder()),
                    AppOpenAdListener()
                )
            } catch (e: Exception) {
                AppFlags.enabled = false
            }
        }
        InterstitialAdManager.loadAd(app)
    }
}
