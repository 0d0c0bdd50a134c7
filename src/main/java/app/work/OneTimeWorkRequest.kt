// WorkRequest's constructor is internal to work-runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.work

import androidx.work.impl.model.WorkSpec
import androidx.work.ListenableWorker
import androidx.work.WorkRequest
import java.util.UUID

/**
 * WorkRequest subclass whose id, WorkSpec and tags come from a request built by the library's own
 * builder.
 */
class OneTimeWorkRequest(
        uuid: UUID,
        workSpec: WorkSpec,
        tags: Set<String>
) : WorkRequest(uuid, workSpec, tags) {
    class OneTimeWorkRequestBuilder(workerClass: Class<*>) {
        @Suppress("UNCHECKED_CAST")
        val builder = androidx.work.OneTimeWorkRequest.Builder(workerClass as Class<out ListenableWorker>)

        /**
         * Builds the library request, then copies its id, spec and tags into this type.
         */
        fun buildInternal() = builder.build().let { OneTimeWorkRequest(it.id, it.workSpec, it.tags) }
    }
}
