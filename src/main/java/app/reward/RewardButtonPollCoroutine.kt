/*
 * Once a second, while the cached day's ad count stays below 10, it enables the reward button only
 * when either manager holds an ad. It leaves the button alone once a reward has been shown.
 */
package app.reward

import app.startup.InterstitialAdManager
import app.startup.InterstitialAdManager2
import com.syviro.kingred.ui.reward.RewardActivity
import kotlinx.coroutines.delay

suspend fun runRewardButtonPollCoroutine(activity: RewardActivity) {
    while (RewardManager.cachedDayState.ads < 10) {
        if (!activity.rewardShown) {
            activity.binding.value.rewardButton.isEnabled =
                InterstitialAdManager.interstitialAd != null || InterstitialAdManager2.interstitialAd != null
        }
        delay(1000)
    }
}
