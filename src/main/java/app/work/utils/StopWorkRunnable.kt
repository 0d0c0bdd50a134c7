/*
 * Stops the work identified by a start-stop token through the Processor. useWrapper selects the
 * foreground-stop call, and reason is passed through unchanged. The work spec id and the
 * Processor's boolean result are then logged at debug level.
 */
package app.work.utils

import androidx.work.Logger

import androidx.work.impl.Processor
import androidx.work.impl.StartStopToken

public class StopWorkRunnable(
    private val processor: Processor,
    startStopToken: StartStopToken,
    private val useWrapper: Boolean,
    private val reason: Int
) : Runnable {

    private val token = startStopToken

    override fun run() {
        val isStopped: Boolean
        if (useWrapper) {
            isStopped = processor.stopForegroundWork(token, reason)
        } else {
            isStopped = processor.stopWork(token, reason)
        }
        Logger.get().debug(
            Logger.tagWithPrefix("StopWorkRunnable"),
            "StopWorkRunnable for ${token.id.workSpecId}; Processor.stopWork = $isStopped"
        )
    }

}
