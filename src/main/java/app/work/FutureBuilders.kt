package app.work

import app.executor.TaskExecutor
import app.futures.FutureAdapter
import app.resolvers.ExecutorResolver
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

/**
 * Wraps a blocking block in a future that runs on this executor. debugTag labels the work.
 */
fun TaskExecutor.createFuture(
        debugTag: String,
        block: () -> Any?
): FutureAdapter.SafeFuture<*> {
    return FutureAdapter.getFuture(
            ExecutorResolver(
                    this,
                    debugTag,
                    block
            )
    )
}

/**
 * The block starts right away in a new scope on the given context, and its result is exposed as a
 * future.
 */
fun launchFuture(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Any?
): FutureAdapter.SafeFuture<*> {
    val coroutineResolver =
            CoroutineResolver(
                    context = context,
                    start = CoroutineStart.DEFAULT,
                    block = block
            )
    return FutureAdapter.getFuture(coroutineResolver)
}
