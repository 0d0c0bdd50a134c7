/*
 * Declares one suspending call that runs an Intent through an ActivityResultContract and returns
 * an untyped result.
 */
package lifecycle

import android.content.Intent
import androidx.activity.result.contract.ActivityResultContract

interface IntentHandler {
    suspend fun handle(launcher: ActivityResultContract<Intent, *>, intent: Intent): Any?
}
