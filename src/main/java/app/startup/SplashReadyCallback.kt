/*
 * Once consent info is updated, it waits on the activity's lifecycle scope for
 * InterstitialAdManager2 to hold an ad, then calls show with SplashToMainCallback.
 */
package app.startup

import androidx.lifecycle.lifecycleScope
import com.google.android.ump.ConsentInformation
import com.syviro.kingred.SplashActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class SplashReadyCallback(val activity: SplashActivity) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        activity.lifecycleScope.launch(Dispatchers.Main) {
            // Wait up to three seconds for the ad before showing it.
            var waited = 0L
            // Polls every 100 ms. After 30 polls (3000 ms), show is called whether or not an ad
            // arrived.
            while (InterstitialAdManager2.interstitialAd == null && waited < 3000) {
                delay(100)
                waited += 100
            }
            if (isActive) {
                InterstitialAdManager2.show(activity, SplashToMainCallback(activity))
            }
        }
    }
}
