package tasks

import app.startup.MovieCatalog
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig

/** Once the settings are applied: the catalogue's list ids become the defaults, then fetch and activate. */
class ConfigFetchContinuation(private val client: FirebaseRemoteConfig) : Continuation<Void, Task<Boolean>> {
    override fun then(task: Task<Void>): Task<Boolean> =
        client.setDefaultsAsync(MovieCatalog.categories).continueWithTask { client.fetchAndActivate() }
}
