/*
 * Tracks the week number and weekday that key the reward files, cached in default shared
 * preferences as one JSON string. fetch first checks that the active network has validated
 * internet access. If it does not, or if the request or parsing fails, fetch returns what
 * loadCached reads back, which may be null. On success it stores the week and day before returning
 * the fresh value, so later loadCached calls see it.
 */
package app.reward

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.preference.PreferenceManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject
import java.net.URL

data class TimeState(val week: Int, val day: Int)
{
    // A day of 0 counts as day 7.
    fun dayOfWeek(): Int =
            if(day == 0)
                7
            else
                day

    companion object {
        @JvmStatic
        fun loadCached(context: Context): TimeState? {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            // With no stored entry this returns null; a stored string that is not valid JSON
            // throws here instead.
            val json = preferences.getString("reward_time", null) ?: return null
            val obj = JSONObject(json)
            return TimeState(obj.getInt("week"), obj.getInt("day"))
        }

        // Fetches the current week and day online and caches them; falls back to the cached value.
        suspend fun fetch(context: Context): TimeState? {
            val preferences = PreferenceManager.getDefaultSharedPreferences(context)
            val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
            val activeNetwork = manager.activeNetwork
            val capabilities = activeNetwork?.let { manager.getNetworkCapabilities(it) }
            // Both capabilities are needed, so a network that has not been validated is treated
            // like being offline.
            if (capabilities == null
                || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                || !capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
            ) {
                return loadCached(context)
            }
            return try {
                // The blocking read runs on the IO dispatcher, so it does not block the caller's
                // thread.
                val obj = withContext(Dispatchers.IO) {
                    JSONObject(URL("https://time.now/developer/api/timezone/EST").readText())
                }
                // A missing week_number or day_of_week key throws, and fetch falls back to the
                // cached value.
                val week = obj.getInt("week_number")
                val day = obj.getInt("day_of_week")
                val timeState = TimeState(week, day)
                val editor = preferences.edit()
                val json = JSONObject()
                json.put("week", week)
                json.put("day", day)
                editor.putString("reward_time", json.toString())
                // commit writes synchronously, so the new value is stored before fetch returns.
                editor.commit()
                timeState
            } catch (e: Exception) {
                e.printStackTrace()
                loadCached(context)
            }
        }
    }
}
