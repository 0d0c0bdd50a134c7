/*
 * Holds the app-wide remote config client and a fixed map from category keys to numeric id
 * strings. The init block runs once, on first access to the object, setting a 60-second minimum
 * fetch interval and chaining ConfigFetchContinuation after the settings task.
 */
package app.startup

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.FirebaseRemoteConfig as RemoteConfigClient
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings as RemoteConfigOptions
import tasks.ConfigFetchContinuation

object MovieCatalog {
    val remoteConfig: RemoteConfigClient

    /**
     * Keys combine a peliculas_ or series_ prefix with a genre name.
     */
    val categories: Map<String, String> = mapOf(
        "peliculas_accion" to "142602",
        "peliculas_infantiles" to "142797",
        "peliculas_anime" to "7039364",
        "peliculas_terror" to "142816",
        "peliculas_comedia" to "142959",
        "peliculas_drama" to "143027",
        "peliculas_doramas" to "143384",
        "peliculas_documentales" to "143026",
        "peliculas_cristianas" to "143030",
        "series_series" to "143028",
        "series_anime" to "145838",
        "series_animadas" to "142696",
        "series_clasicas" to "142697",
        "series_doramas" to "143600",
        "series_documentales" to "7050691",
        "series_novelas" to "142698",
    )

    init {
        val client = FirebaseRemoteConfig.getInstance()
        val settingsInit = RemoteConfigSettingsInit()
        val builder = RemoteConfigOptions.Builder()
        settingsInit.invoke(builder)
        val options = builder.build()
        // Applies the settings to the client on its own executor.
        client.setConfigSettingsAsync(options).continueWithTask(ConfigFetchContinuation(client))
        // Assigned without waiting for the async tasks, so early reads may see values from before
        // any fetch.
        remoteConfig = client
    }
}
