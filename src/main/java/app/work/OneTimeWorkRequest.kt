package app.work

import app.model.WorkSpec
import java.util.UUID

class OneTimeWorkRequest(
        uuid: UUID,
        workSpec: WorkSpec,
        tags: Set<String>
) : WorkRequest(uuid, workSpec, tags) {
    class OneTimeWorkRequestBuilder(workerClass: Class<*>) :
            WorkRequest.Builder<OneTimeWorkRequestBuilder, OneTimeWorkRequest>(workerClass) {
        /**
         * Called by the base builder, passing along its id, spec and tags.
         */
        override fun buildInternal() = OneTimeWorkRequest(id, workSpec, tags)
    }
}
