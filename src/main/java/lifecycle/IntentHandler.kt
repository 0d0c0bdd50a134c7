package lifecycle

import android.content.Intent
import contract.ResultContract

/**
 * Takes the contract and intent to launch and returns the result, possibly null.
 */
interface IntentHandler {
    suspend fun handle(launcher: ResultContract, intent: Intent): Any?
}
