/*
 * Persists RewardManager.cachedDayState to the reward_day preference in the JSON shape syncRewards
 * reads back. apply writes asynchronously. syncRewards must have set the cache first, or the read
 * throws UninitializedPropertyAccessException.
 */
package app.reward

import androidx.preference.PreferenceManager
import com.syviro.kingred.CustomApplication
import org.json.JSONObject

object SaveDayStateAction {

    suspend operator fun invoke() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext())
        val sharedEditor = sharedPreferences.edit()
        val dayState = RewardManager.cachedDayState
        val dayStateJson = JSONObject().apply {
            put("points", dayState.points)
            put("ads", dayState.ads)
        }.toString()
        sharedEditor.putString("reward_day", dayStateJson)
        sharedEditor.apply()
    }
}
