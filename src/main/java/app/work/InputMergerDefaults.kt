/*
 * Holds InputMerger's log tag, prefixed by work-runtime's Logger.
 */
package app.work

import androidx.work.Logger

object InputMergerDefaults {
    @JvmField
    val TAG: String = Logger.tagWithPrefix("InputMerger")
}
