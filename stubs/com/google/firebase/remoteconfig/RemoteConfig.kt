// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config), not served here. A value
// is the fetched one, else the app's default, else "". The fetched values are the JSON object in the
// file that the system property stub.remoteconfig.file names (a string member as it is, any other
// member as its JSON text), read at start and again by fetchAndActivate once the minimum fetch
// interval has passed.
package com.google.firebase.remoteconfig

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.gson.JsonParser
import java.io.File
import java.util.regex.Pattern

class FirebaseRemoteConfig private constructor() {
    @Volatile private var defaults = emptyMap<String, String>()
    @Volatile private var activated = fetch()
    @Volatile private var settings = FirebaseRemoteConfigSettings.Builder().build()
    @Volatile private var fetchedAt = System.currentTimeMillis()

    fun getString(key: String): String = activated[key] ?: defaults[key] ?: ""

    /** true or false by the first of the fetched value and the default that reads as a boolean. */
    fun getBoolean(key: String): Boolean {
        for (value in listOfNotNull(activated[key], defaults[key])) {
            if (TRUE.matcher(value).matches()) return true
            if (FALSE.matcher(value).matches()) return false
        }
        return false
    }

    /** Replaces the defaults. */
    fun setDefaultsAsync(defaults: Map<String, Any>): Task<Void> {
        this.defaults = defaults.mapValues { it.value.toString() }
        return Tasks.forResult(null)
    }

    fun setConfigSettingsAsync(settings: FirebaseRemoteConfigSettings): Task<Void> {
        this.settings = settings
        return Tasks.forResult(null)
    }

    /** Reads the values anew when the last read is older than the minimum fetch interval; true when they changed. */
    fun fetchAndActivate(): Task<Boolean> {
        if (System.currentTimeMillis() - fetchedAt < settings.minimumFetchIntervalInSeconds * 1000) return Tasks.forResult(false)
        return try {
            val fetched = fetch()
            fetchedAt = System.currentTimeMillis()
            Tasks.forResult((fetched != activated).also { activated = fetched })
        } catch (e: Exception) {
            Tasks.forException(e)
        }
    }

    private fun fetch(): Map<String, String> {
        val file = System.getProperty("stub.remoteconfig.file")?.let(::File)?.takeIf { it.isFile } ?: return emptyMap()
        return JsonParser.parseString(file.readText()).asJsonObject.entrySet()
            .associate { (key, value) -> key to if (value.isJsonPrimitive) value.asString else value.toString() }
    }

    companion object {
        private val TRUE = Pattern.compile("^(1|true|t|yes|y|on)$", Pattern.CASE_INSENSITIVE)
        private val FALSE = Pattern.compile("^(0|false|f|no|n|off|)$", Pattern.CASE_INSENSITIVE)
        private val shared by lazy { FirebaseRemoteConfig() }

        @JvmStatic
        fun getInstance() = shared
    }
}

class FirebaseRemoteConfigSettings private constructor(builder: Builder) {
    val minimumFetchIntervalInSeconds = builder.interval

    class Builder {
        internal var interval = 12 * 60 * 60L

        fun setMinimumFetchIntervalInSeconds(duration: Long) = apply { interval = duration }

        fun build() = FirebaseRemoteConfigSettings(this)
    }
}
