// traced is internal to work-runtime
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.work

import androidx.lifecycle.MutableLiveData
import androidx.work.Operation
import androidx.work.Tracer
import androidx.work.traced
import java.util.concurrent.Executor
import androidx.concurrent.futures.CallbackToFutureAdapter as FutureAdapter
import androidx.work.impl.utils.taskexecutor.SerialExecutor as SerialTaskExecutor

class TracedFutureResolver(
        val executor: Executor,
        val tracer: Tracer,
        val label: String,
        val block: () -> Any?,
        val state: MutableLiveData<Any>
) : FutureAdapter.Resolver<Any> {
    override fun attachCompleter(completer: FutureAdapter.Completer<Any>): Any {
        // The executor must be a SerialTaskExecutor. Any other type throws ClassCastException
        // here.
        val executor1 = executor as SerialTaskExecutor
        // TracedFutureTask, the task work-runtime's launchOperation runs: the block inside a trace
        // section, then SUCCESS or FAILURE posted to the state and set on the completer.
        val task = Runnable {
            tracer.traced(label) {
                try {
                    block()
                    state.postValue(Operation.SUCCESS)
                    completer.set(Operation.SUCCESS)
                } catch (t: Throwable) {
                    state.postValue(Operation.State.FAILURE(t))
                    completer.setException(t)
                }
            }
        }
        executor1.execute(task)
        return Unit
    }
}
