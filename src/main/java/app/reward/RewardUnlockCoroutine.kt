package app.reward

import com.syviro.kingred.ui.reward.RewardActivity
import kotlinx.coroutines.delay

suspend fun runRewardUnlockCoroutine(activity: RewardActivity) {
    // Waits 3000 ms before claiming.
    delay(3000)
    // -1 when there is no cached ticket. Days 6 and 7 fall outside 1..5 and grant nothing.
    val idx = RewardManager.cachedTicket?.dayOfWeek() ?: -1
    if (idx in 1..5) {
        activity.highlightStep(idx)
        when (idx) {
            1 -> if (!RewardManager.getCachedWeekState().day1Claimed) {
                // The flag is set before the grant, so each day pays out once per week state.
                RewardManager.getCachedWeekState().day1Claimed = true
                activity.grantBonus()
            }
            2 -> if (!RewardManager.getCachedWeekState().day2Claimed) {
                RewardManager.getCachedWeekState().day2Claimed = true
                activity.grantBonus()
            }
            3 -> if (!RewardManager.getCachedWeekState().day3Claimed) {
                RewardManager.getCachedWeekState().day3Claimed = true
                activity.grantBonus()
            }
            4 -> if (!RewardManager.getCachedWeekState().day4Claimed) {
                RewardManager.getCachedWeekState().day4Claimed = true
                activity.grantBonus()
            }
            5 -> if (!RewardManager.getCachedWeekState().day5Claimed) {
                RewardManager.getCachedWeekState().day5Claimed = true
                activity.grantBonus()
            }
        }
    }
}
