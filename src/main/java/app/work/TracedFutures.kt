// launchOperation is internal to work-runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.work

import androidx.work.Operation
import androidx.work.Tracer
import androidx.work.launchOperation
import java.util.concurrent.Executor

/**
 * Runs block on executor as a WorkManager Operation, traced under label, through work-runtime's
 * launchOperation.
 */
fun traceFuture(
        tracer: Tracer,
        label: String,
        executor: Executor,
        block: () -> Any?
): Operation {
    return launchOperation(tracer, label, executor) { block() }
}
