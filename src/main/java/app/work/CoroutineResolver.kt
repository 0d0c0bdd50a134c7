package app.work

import androidx.concurrent.futures.CallbackToFutureAdapter as FutureAdapter
import androidx.work.DirectExecutor
import java.util.concurrent.CancellationException
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CoroutineResolver(
        val context: CoroutineContext,
        val start: CoroutineStart,
        val block: suspend CoroutineScope.() -> Any?
) : FutureAdapter.Resolver<Any> {
    override fun attachCompleter(completer: FutureAdapter.Completer<Any>): Any {
        val cancelListener = Runnable { context[Job]?.cancel() }
        // Runs on whichever thread completes the cancellation future. It is skipped when that
        // future is null.
        completer.addCancellationListener(cancelListener, DirectExecutor.INSTANCE)
        val completingJob = CoroutineScope(context).launch(start = start) {
            try {
                val result: Any? = block.invoke(this)
                completer.set(result)
            } catch (e: CancellationException) {
                // Mark the completer as cancelled and release its references.
                // References are dropped only if this call actually cancelled the future. If the
                // future had already completed, they are kept.
                completer.setCancelled()
            } catch (e: Throwable) {
                completer.setException(e)
            }
        }
        // Returns the launched Job, not the block's result.
        return completingJob
    }
}
