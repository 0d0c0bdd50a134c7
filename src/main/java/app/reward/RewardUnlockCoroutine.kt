/*
 * After a three-second pause, it highlights today's step from the cached ticket and grants a bonus
 * at most once per weekday. Only days 1 to 5 act, and each has its own login flag in the cached
 * week state. The flag is set before grantBonus, so a second run on the same day grants nothing.
 */
package app.reward

import com.syviro.kingred.ui.reward.RewardActivity
import com.syviro.kingred.ui.reward.RewardActivity.Companion.grantBonus
import kotlinx.coroutines.delay

suspend fun runRewardUnlockCoroutine(activity: RewardActivity) {
    delay(3000)
    // A null ticket gives -1, which is outside 1..5, so nothing is highlighted or granted.
    val idx = RewardManager.cachedTicket?.dayOfWeek() ?: -1
    if (idx in 1..5) {
        activity.highlightStep(idx)
        when (idx) {
            1 -> if (!RewardManager.cachedWeekState.loginMon) {
                RewardManager.cachedWeekState.loginMon = true
                activity.grantBonus()
            }
            2 -> if (!RewardManager.cachedWeekState.loginTue) {
                RewardManager.cachedWeekState.loginTue = true
                activity.grantBonus()
            }
            3 -> if (!RewardManager.cachedWeekState.loginWed) {
                RewardManager.cachedWeekState.loginWed = true
                activity.grantBonus()
            }
            4 -> if (!RewardManager.cachedWeekState.loginThu) {
                RewardManager.cachedWeekState.loginThu = true
                activity.grantBonus()
            }
            5 -> if (!RewardManager.cachedWeekState.loginFri) {
                RewardManager.cachedWeekState.loginFri = true
                activity.grantBonus()
            }
        }
    }
}
