/*
 * The kind chooses between allocating a listen target in a QueryStore and ending a WebTester run.
 * Kind 0 takes the next target id and sets it, with a new TargetRecord, on the caller's
 * Allocation. It then adds the record to the target cache. Any other kind cancels the tester,
 * destroys its WebView and finishes it.
 */
package app.tasks

import android.app.Activity
import android.util.Log
import android.webkit.WebView
import core.Query
import knf.work.tools.decoder.WebTester
import kotlin.jvm.internal.Ref

class ResultRunnable(
        @JvmField val first: Any?,
        @JvmField val second: Any?,
        @JvmField val third: Any?,
        @JvmField val kind: Int
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> {
                val store = first as QueryStore
                val generator = store.targetIdGenerator
                val targetId = generator.nextId
                // Ids step by 2, so a generator at 2 hands out 2 and moves to 4, then 6. The
                // parity of the first id is kept.
                generator.nextId = targetId + 2
                val allocation = second as QueryStore.Allocation
                allocation.targetId = targetId
                val sequenceNumber = store.persistence.referenceTracker().currentSequenceNumber()
                val purpose = TargetPurpose.LISTEN
                val query = third as Query
                val record = TargetRecord(query, targetId, sequenceNumber, purpose)
                allocation.targetRecord = record
                store.targetCache.addTarget(record)
            }
            else -> {
                val resultFound = first as Ref.BooleanRef
                val tester = second as WebTester
                val webView = third as WebView
                // Only the log depends on the flag. Cancel, destroy and finish run whether or not
                // a result arrived.
                if (!resultFound.element) Log.e("WebTester", "Timeout")
                tester.setResult(Activity.RESULT_CANCELED)
                webView.destroy()
                tester.finish()
            }
        }
    }

}
