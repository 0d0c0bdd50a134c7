/*
 * Forwards Remote Config rollout changes into Crashlytics user metadata. Each assignment is copied
 * into a RolloutAssignmentValue, with its parameter value capped at 256 characters. Under the
 * rolloutsStore lock, a successful update takes a snapshot and queues a WriteRolloutsTask on the
 * disk-write worker. A debug log line follows when that log level is enabled.
 */
package app.crashlytics

import event.RolloutAssignment
import event.RolloutAssignmentValue
import event.UserMetadata
import event.WriteRolloutsTask
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsState
import com.google.firebase.remoteconfig.interop.rollouts.RolloutsStateSubscriber
import android.util.Log

class RolloutsListener(
    val userMetadata: UserMetadata
) : RolloutsStateSubscriber {

    override fun onRolloutsStateChanged(rolloutsState: RolloutsState) {
        val assignmentList = rolloutsState.rolloutAssignments
        val list = ArrayList<RolloutAssignment>(assignmentList.size)
        assignmentList.forEach { rolloutAssignment ->
            list.add(
                RolloutAssignmentValue(
                    rolloutAssignment.rolloutId,
                    rolloutAssignment.parameterKey,
                    rolloutAssignment.parameterValue.truncate(256),
                    rolloutAssignment.variantId,
                    rolloutAssignment.templateVersion
                )
            )
        }

        val metadata = userMetadata
        // Holding the lock keeps update and snapshot together, so the queued task sees the state
        // this call produced.
        synchronized(metadata.rolloutsStore) {
            if (metadata.rolloutsStore.update(list)) {
                val internalKeys = metadata.rolloutsStore.snapshot()
                val crashlytics = metadata.workers.diskWrite
                crashlytics.submit(WriteRolloutsTask(metadata, internalKeys))
            }
        }

        if (Log.isLoggable("FirebaseCrashlytics", Log.DEBUG)) {
            Log.d("FirebaseCrashlytics", "Updated Crashlytics Rollout State", null)
        }
    }

    /**
     * A 300-character value keeps its first 256 characters. Values of 256 or fewer are returned
     * unchanged.
     */
    private fun String.truncate(limit: Int): String {
        return if (this.length > limit) substring(0, limit) else this
    }
}
