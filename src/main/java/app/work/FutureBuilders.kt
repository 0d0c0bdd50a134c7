// executeAsync is internal to work-runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.work

import java.util.concurrent.Executor
import androidx.concurrent.futures.CallbackToFutureAdapter as FutureAdapter
import androidx.work.executeAsync
import com.google.common.util.concurrent.ListenableFuture
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart

/**
 * Runs block on this executor through work-runtime's executeAsync and returns a ListenableFuture
 * labelled with debugTag.
 */
fun Executor.createFuture(
        debugTag: String,
        block: () -> Any?
): ListenableFuture<*> {
    return executeAsync(
                    debugTag,
                    block
    )
}

/**
 * Launches block as a coroutine in context and exposes it as a ListenableFuture via
 * CoroutineResolver.
 */
fun launchFuture(
        context: CoroutineContext,
        block: suspend CoroutineScope.() -> Any?
): ListenableFuture<*> {
    // DEFAULT start schedules the coroutine immediately. Cancelling the returned future cancels
    // the context's Job.
    val coroutineResolver =
            CoroutineResolver(
                    context = context,
                    start = CoroutineStart.DEFAULT,
                    block = block
            )
    return FutureAdapter.getFuture(coroutineResolver)
}
