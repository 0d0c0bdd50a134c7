// Stands in for Crashlytics' user metadata (firebase-crashlytics, not served): the rollouts it keeps for the
// session, the file they are written to and the worker that writes it.
package event

import java.io.File
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class UserMetadata(val rolloutsFile: File) {
    val rolloutsStore = RolloutAssignmentList()
    val workers = Workers()

    class Workers {
        val diskWrite: ExecutorService = Executors.newSingleThreadExecutor()
    }

    class RolloutAssignmentList {
        private var assignments: List<RolloutAssignment> = emptyList()

        /** Replaces the list and answers true, or answers false when it is the same. */
        @Synchronized
        fun update(list: List<RolloutAssignment>): Boolean {
            if (list == assignments) return false
            assignments = list.toList()
            return true
        }

        @Synchronized
        fun snapshot(): List<RolloutAssignment> = assignments.toList()
    }
}
