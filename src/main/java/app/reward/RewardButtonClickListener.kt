/*
 * Handles a tap on the reward button when either interstitial manager holds an ad. It marks the
 * reward as shown, disables the button, and shows the first manager's ad with a
 * RewardResultCallback attached. Otherwise it starts a reload in the first manager and shows
 * through the second one.
 */
package app.reward

import android.view.View
import app.startup.InterstitialAdManager
import app.startup.InterstitialAdManager2
import com.syviro.kingred.ui.reward.RewardActivity

class RewardButtonClickListener(private val activity: RewardActivity) : View.OnClickListener {

    override fun onClick(view: View) {
        // The click goes on when either manager holds an ad, as the poll coroutine that enables the
        // button checks.
        if (InterstitialAdManager.interstitialAd != null || InterstitialAdManager2.interstitialAd != null) {
            // Setting this flag stops the poll coroutine from enabling the button again.
            activity.rewardShown = true
            activity.binding.value.rewardButton.isEnabled = false
            val rewardCallback = RewardResultCallback(activity)
            val ad = InterstitialAdManager.interstitialAd
            if (ad != null) {
                InterstitialAdManager.onLoadResult = rewardCallback
                ad?.show(activity)
            } else {
                InterstitialAdManager.loadAd(activity)
                InterstitialAdManager2.show(activity, rewardCallback)
            }
        }
    }
}
