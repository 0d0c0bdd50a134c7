package lifecycle

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import java.util.UUID
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext

/**
 * Launches an activity for a result from code that holds no activity: the request runs on the
 * current activity (waiting for one if none is there yet), on the main thread, and returns the
 * result.
 */
object ActivityLauncher : IntentHandler {
    override suspend fun handle(launcher: ActivityResultContract<Intent, *>, intent: Intent): Any? =
        launch(launcher, intent)

    @Suppress("UNCHECKED_CAST")
    suspend fun <O> launch(contract: ActivityResultContract<Intent, O>, intent: Intent): O? {
        val key = Ref.ObjectRef<String>().apply { element = "activity_launcher_" + UUID.randomUUID() }
        ResultRequestState.pending = key.element
        val request = ActivityResultRequest(Ref.BooleanRef(), key, contract as ActivityResultContract<Intent, Any?>, intent)
        val activity = CurrentActivityTracker.activityFlow.first()
        return withContext(Dispatchers.Main) { request(activity) } as O?
    }
}
