/*
 * Loads the current week's reward. It reads the cached TimeState, opens the file named after that
 * week in the app's files directory, and parses five string fields into a RewardState. A missing
 * time state, a missing file, blank text or any exception gives null.
 */
package app.reward

import com.syviro.kingred.CustomApplication
import org.json.JSONObject
import java.io.File

class RewardStateLoader : () -> RewardState? {
    override fun invoke(): RewardState? {
        return try {
            val timeState = TimeState.loadCached(
                CustomApplication.instance
            )
            if (timeState == null) {
                null
            } else {
                val file = File(
                    CustomApplication.instance.filesDir,
                    "reward_${timeState.week}.json"
                )
                if (!file.exists()) {
                    null
                } else {
                    val text = file.readText()
                    if (text.isBlank()) {
                        // The blank file is removed, so later loads find no file and return null
                        // at once.
                        file.delete()
                        null
                    } else {
                        // getString throws when a key is absent, and the catch below turns that
                        // into null.
                        val obj = JSONObject(text)
                        RewardState(
                            obj.getString("titulo"),
                            obj.getString("portada"),
                            obj.getString("sinopsis"),
                            obj.getString("pista"),
                            obj.getString("descarga")
                        )
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }
    }
}
