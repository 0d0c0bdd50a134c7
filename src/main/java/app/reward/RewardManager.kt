/*
 * Keeps reward state in memory: a daily counter of points and ads, stored as JSON in default
 * shared preferences, and a weekly state in a Firestore document keyed by package name and user
 * id. syncRewards compares the stored time ticket with a freshly fetched one. It resets the day
 * state, and on a first or new week it also downloads that week's reward file and zeroes the
 * remote state. It then loads both caches, which other actions read and write afterwards.
 */
package app.reward

import android.content.Context
import android.net.Uri
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.storage.FirebaseStorage
import com.syviro.kingred.CustomApplication
import java.io.File
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.tasks.await
import kotlinx.coroutines.withContext
import org.json.JSONObject

object RewardManager {

    @JvmStatic
    lateinit var cachedDayState: DayState
    @JvmStatic
    lateinit var cachedWeekState: WeekState
    /**
     * Reloaded from the cache at the end of syncRewards; null until then.
     */
    var cachedTicket: TimeState? = null
    /**
     * Set only when syncRewards runs to its end.
     */
    var loaded = false

    // The caches, or null while syncRewards has not set them.
    val dayState: DayState?
        get() = if (::cachedDayState.isInitialized) cachedDayState else null
    val weekState: WeekState?
        get() = if (::cachedWeekState.isInitialized) cachedWeekState else null

    @JvmStatic
    fun buildWatchUrl(): String {
        // Seconds since the epoch; the same string is both signed and placed before the colon in
        // the token.
        val loginTimestamp = (System.currentTimeMillis() / 1000).toString()
        val mac = Mac.getInstance("HmacSHA256")
        val secretKey = FirebaseRemoteConfig.getInstance().getString("reward_secret")
        mac.init(SecretKeySpec(secretKey.toByteArray(), "HmacSHA256"))
        // The token is the timestamp signed with HMAC-SHA256, hex encoded
        val requestToken = mac.doFinal(loginTimestamp.toByteArray())
            .joinToString("") { "%02x".format(it) }
        // Each MAC byte becomes two hex digits, so the 32-byte HMAC-SHA256 yields 64 characters:
        // token=<seconds>:<64 hex digits>.
        return "${FirebaseRemoteConfig.getInstance().getString("reward_watch_url")}?token=$loginTimestamp:$requestToken"
    }

    fun resetDayState() {
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext())
        val sharedEditor = sharedPreferences.edit()
        val dayStateJson = JSONObject().apply { put("points", 0); put("ads", 0) }.toString()
        sharedEditor.putString("reward_day", dayStateJson)
        // commit writes synchronously, so the read of reward_day later in syncRewards sees the
        // zeroed counters.
        sharedEditor.commit()
    }

    suspend fun syncRewards(context: Context) {
        try {
            // Read before fetching so the old ticket can be compared; a null fetched ticket ends
            // the sync with the caches unset and loaded false.
            val previousTicket = TimeState.loadCached(context)
            val currentTicket = TimeState.fetch(context) ?: return
            // A new week clears the reward message and the day state, a new day only the day state
            when {
                // No stored ticket is handled like a new week.
                previousTicket == null -> {
                    resetDayState()
                    clearRewardMessage(currentTicket)
                }

                previousTicket.week != currentTicket.week -> {
                    resetDayState()
                    clearRewardMessage(currentTicket)
                }

                previousTicket.day != currentTicket.day -> resetDayState()
            }
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext())
        val dayStateJson = sharedPreferences.getString("reward_day", null)
        // A missing reward_day key yields DayState(0, 0); malformed JSON or a missing field throws
        // JSONException out of syncRewards.
        val dayState = dayStateJson?.let {
            val dayStateObject = JSONObject(dayStateJson)
            DayState(
                dayStateObject.getInt("points"),
                dayStateObject.getInt("ads")
            )
        } ?: DayState(0, 0)
        cachedDayState = dayState
        // Outside the try, so a Firestore failure propagates and leaves loaded false.
        cachedWeekState = fetchWeekState()
        cachedTicket = TimeState.loadCached(context)
        loaded = true
    }

    suspend fun fetchWeekState(): WeekState {
        // Path rewards/<package name>/<user id>/state, the same document clearRewardMessage and
        // WriteTicketStateAction write.
        val rewardsReference = FirebaseFirestore.getInstance().document(
            "rewards/${CustomApplication.getContext().packageName}/" +
                "${FirebaseAuth.getInstance().currentUser?.uid}/state"
        )
        val task = rewardsReference.get()
        val weekState = task.await().toObject(WeekState::class.java)
        // A missing document maps to null, so an absent state counts as WeekState(0).
        return weekState ?: WeekState(0)
    }

    suspend fun clearRewardMessage(timeState: TimeState) {
        // The file is fetched before the remote state is zeroed; download errors are swallowed
        // inside, but a failed Firestore write throws to syncRewards, which only prints it.
        downloadRewardFile(timeState)
        FirebaseFirestore.getInstance().document(
            "rewards/${CustomApplication.getContext().packageName}/" +
                "${FirebaseAuth.getInstance().currentUser?.uid}/state"
        ).set(WeekState(0)).await()
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(CustomApplication.getContext())
        val sharedEditor = sharedPreferences.edit()
        // Cleared last, so the flag stays as it was if the Firestore write above fails.
        sharedEditor.putBoolean("reward_message", false)
        sharedEditor.commit()
    }

    suspend fun downloadRewardFile(timeState: TimeState) {
        // One file per week number, e.g. week 12 gives reward_12.json in the app's files
        // directory.
        val rewardFile = File(
            CustomApplication.getContext().filesDir,
            "reward_${timeState.week}.json"
        )
        // Created empty first, so the file exists even when the download below fails.
        withContext(Dispatchers.IO) { CreateFileAction(rewardFile)() }
        val rewardReference = FirebaseStorage.getInstance().reference
            .child("recompensa/${timeState.week}.json")
        // Awaited, so the rewards screen reads the written file; a missing one leaves it empty and
        // the week is still reset.
        try {
            rewardReference.getFile(Uri.fromFile(rewardFile)).await()
        } catch (exception: Exception) {
            exception.printStackTrace()
        }
    }
}
