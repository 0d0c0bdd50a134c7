package app.work.utils

import app.work.Logger

import app.work.impl.Processor
import app.work.impl.StartStopToken

public class StopWorkRunnable(
    private val processor: Processor,
    startStopToken: StartStopToken,
    private val useWrapper: Boolean,
    private val reason: Int
) : Runnable {

    private val token = startStopToken

    override fun run() {
        val isStopped: Boolean
        // With useWrapper, work is stopped by workSpec id through its current wrapper instead of
        // by this token.
        if (useWrapper) {
            val workId = token.workSpec.id
            // The wrapper is looked up under processor.mLock, but stopping runs outside the lock.
            val wrapper = synchronized(processor.mLock) { processor.workerWrapperFor(workId) }
            isStopped = Processor.stopWorkWithWrapper(workId, wrapper, reason)
        } else {
            isStopped = processor.stopWork(token, reason)
        }
        Logger.get().debug(
            Logger.tagWithPrefix("StopWorkRunnable"),
            "StopWorkRunnable for ${token.workSpec.id}; Processor.stopWork = $isStopped"
        )
    }

}
