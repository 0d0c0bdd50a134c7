package app.work

import androidx.lifecycle.A_2
import androidx.lifecycle.u_2
import app.executor.TaskExecutor
import app.futures.FutureAdapter
import app.serial.SerialTaskExecutor

class TracedFutureResolver(
        val executor: TaskExecutor,
        val tracer: u_2,
        val label: String,
        val block: () -> Any?,
        val state: A_2<Any>
) : FutureAdapter.Resolver<Any> {
    override fun attachCompleter(completer: FutureAdapter.Completer<Any>): Any {
        // The executor must be a SerialTaskExecutor. Any other type throws ClassCastException
        // here.
        val executor1 = executor as SerialTaskExecutor
        val task = TracedFutureTask(tracer, label, block, state, completer)
        executor1.execute(task)
        return Unit
    }
}
