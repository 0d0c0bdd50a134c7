package app.work

import androidx.lifecycle.A_2
import androidx.lifecycle.u_2
import app.executor.TaskExecutor
import app.futures.FutureAdapter

fun traceFuture(
        tracer: u_2,
        label: String,
        executor: TaskExecutor,
        block: () -> Any?
): TracedOperation {
    // The state starts as IN_PROGRESS, and this holder is passed to the task.
    val liveData = A_2<Any>(Operation.IN_PROGRESS)
    FutureAdapter.getFuture(TracedFutureResolver(executor, tracer, label, block, liveData))
    return TracedOperation()
}
