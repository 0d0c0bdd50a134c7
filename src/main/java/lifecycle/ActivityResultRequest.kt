/*
 * Suspends a coroutine until the activity result for one Intent arrives. invoke registers a
 * launcher under the key in keyRef and launches the intent only while handledFlag is false. It
 * resumes with whatever the callback receives. Because the Ref holders are shared, a repeat call
 * with the same refs registers again without relaunching.
 */
package lifecycle

import androidx.activity.ComponentActivity as ResultActivity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.suspendCancellableCoroutine
import androidx.activity.result.ActivityResultCallback as ResultCallback
import androidx.activity.result.ActivityResultLauncher

class ActivityResultRequest(
    private val handledFlag: Ref.BooleanRef,
    private val keyRef: Ref.ObjectRef<String>,
    private val launcher: ActivityResultContract<Intent, Any?>,
    private val intent: Intent
) {
    /**
     * The saved-state provider is registered only while the request has not yet launched.
     */
    suspend operator fun invoke(receiver: ResultActivity): Any? {
        if (!handledFlag.element) {
            receiver.savedStateRegistry
                .registerSavedStateProvider("activityresult_saved_state", PendingStateProvider())
        }
        val resultLauncher = Ref.ObjectRef<ActivityResultLauncher<Intent>>()

        return try {
            return suspendCancellableCoroutine { continuation ->
                val savedState = receiver.activityResultRegistry.register(keyRef.element, launcher, ResumingResultCallback(receiver, continuation))
                resultLauncher.element = savedState
                if (!handledFlag.element) {
                    savedState.launch(intent)
                    // Set right after launch, so later calls skip both the launch and the provider
                    // registration.
                    handledFlag.element = true
                }
            }
        } finally {
            // Runs on result and on cancellation alike; element is null if register never returned
            // a launcher.
            resultLauncher.element?.unregister()
        }
    }

    private class ResumingResultCallback<O>(
        private val activity: ResultActivity,
        private val continuation: CancellableContinuation<O>
    ) : ResultCallback<O> {
        override fun onActivityResult(o: O) {
            // Clears the pending marker and the saved-state entry before resuming, so the finished
            // request leaves nothing to restore.
            ResultRequestState.pending = null
            // Drops the saved-state provider registered for this request.
            activity.savedStateRegistry.unregisterSavedStateProvider("activityresult_saved_state")
            activity.savedStateRegistry.consumeRestoredStateForKey("activityresult_saved_state")
            continuation.resumeWith(Result.success(o))
        }
    }
}
