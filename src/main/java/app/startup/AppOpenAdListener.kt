/*
 * Ends an app-open load started by AdsInitListener: success and failure both clear
 * AppFlags.enabled so a new load may start, and failures are logged with message and code.
 */
package app.startup

import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import android.util.Log

class AppOpenAdListener : AppOpenAd.AppOpenAdLoadCallback() {
    override fun onAdFailedToLoad(ad: LoadAdError) {
        Log.e("AppOpen", "Failed to load: " + ad.message + ", code: " + ad.code)
        AppFlags.enabled = false
    }

    override fun onAdLoaded(ad: AppOpenAd) {
        AppFlags.enabled = false
    }
}
