package app.reward

import android.app.Application
import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import androidx.preference.PreferenceManager
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetworkCapabilities
import stubs.server.Response
import stubs.server.StandInServer

/** The outside world of the reward tests: network, time answer, Storage file, Firestore week, Remote Config. */
object RewardWorld {
    val app: Application get() = RuntimeEnvironment.getApplication()
    val prefs get() = PreferenceManager.getDefaultSharedPreferences(app)
    private val storage: File = Files.createTempDirectory("reward-storage").toFile()
    private val config: File = File.createTempFile("reward-config", ".json")
    const val TIME_URL = "https://time.now/developer/api/timezone/EST"

    /** A fresh start: validated network, no stand-in pages, nothing synced yet. */
    fun reset() {
        shadowOf(Looper.getMainLooper()).idle()
        StandInServer.start().reset()
        online(true)
        storage.listFiles()?.forEach { it.deleteRecursively() }
        System.setProperty("stub.storage.dir", storage.path)
        RewardManager.loaded = false
        RewardManager.cachedTicket = null
        remoteConfig("""{"reward_messages":{"messages":["Gracias por venir"]},"reward_secret":"s3cret","reward_watch_url":"https://reward.example/watch"}""")
    }

    /** A validated internet connection, or none that TimeState would use. */
    fun online(validated: Boolean) {
        val cm = app.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val caps = ShadowNetworkCapabilities.newInstance()
        if (validated) {
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            shadowOf(caps).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        }
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, caps)
    }

    /** Leaves no reward files or values to the tests that follow. */
    fun clear() {
        System.clearProperty("stub.storage.dir")
        System.clearProperty("stub.remoteconfig.file")
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    fun remoteConfig(json: String) {
        config.writeText(json)
        System.setProperty("stub.remoteconfig.file", config.path)
        FirebaseRemoteConfig.getInstance().setConfigSettingsAsync(
            FirebaseRemoteConfigSettings.Builder().setMinimumFetchIntervalInSeconds(0).build()
        )
        FirebaseRemoteConfig.getInstance().fetchAndActivate()
    }

    /** The time API's answer: ISO week and day of week (0 = Sunday). */
    fun time(week: Int, day: Int) =
        StandInServer.page(TIME_URL, """{"week_number":$week,"day_of_week":$day}""", "application/json")

    fun noTimeAnswer() = StandInServer.route("time.now", "/developer/api/timezone/") { Response("down", "text/plain", 503) }

    /** The week's reward file in Storage. */
    fun rewardFile(week: Int, title: String = "Pelicula $week") = File(storage, "recompensa/$week.json").apply {
        parentFile.mkdirs()
        writeText(
            JSONObject().put("titulo", title).put("portada", "https://image.tmdb.org/t/p/w500/none.jpg")
                .put("sinopsis", "Sinopsis $week").put("pista", "Pista $week").put("descarga", "x").toString()
        )
    }

    /** What a previous start left behind: the last time answer, today's counters and the week in Firestore. */
    fun stored(week: Int, day: Int, dayPoints: Int = 0, ads: Int = 0, weekState: WeekState? = null) {
        prefs.edit().putString("reward_time", """{"week":$week,"day":$day}""")
            .putString("reward_day", """{"points":$dayPoints,"ads":$ads}""").putBoolean("reward_message", true).commit()
        weekState?.let { weekDoc().set(it) }
    }

    fun week(points: Int, vararg logins: String) = WeekState().apply {
        this.points = points
        loginMon = "mon" in logins; loginTue = "tue" in logins; loginWed = "wed" in logins
        loginThu = "thu" in logins; loginFri = "fri" in logins
    }

    fun weekDoc() = FirebaseFirestore.getInstance()
        .document("rewards/${app.packageName}/${FirebaseAuth.getInstance().currentUser?.uid}/state")

    fun savedWeek(): WeekState? = weekDoc().get().result.toObject(WeekState::class.java)

    fun sync() = runBlocking { RewardManager.syncRewards(app) }

    /** Syncs a day of a week that has [points] (no week change, so nothing is reset). */
    fun syncedDay(week: Int, day: Int, points: Int, dayPoints: Int = 0, ads: Int = 0, vararg logins: String) {
        rewardFile(week)
        time(week, day)
        stored(week, day, dayPoints, ads, week(points, *logins))
        File(app.filesDir, "reward_$week.json").writeText(File(storage, "recompensa/$week.json").readText())
        sync()
    }

    /** Waits for the GlobalScope saves. */
    fun eventually(check: () -> Boolean) {
        val end = System.currentTimeMillis() + 5000
        while (!check() && System.currentTimeMillis() < end) Thread.sleep(20)
    }
}
