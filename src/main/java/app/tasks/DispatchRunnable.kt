/*
 * The kind picks the action. Kind 0 hands a ByteString stream token to the QueryStore's mutation
 * queue. Any other kind makes the WebJS page send its HTML through myInterface.returnResult and
 * then navigates to about:blank.
 */
package app.tasks

import knf.work.tools.decoder.WebJS
import kotlin.jvm.internal.Ref

class DispatchRunnable(
    @JvmField val kind: Int,
    @JvmField val target: Any?,
    @JvmField val argument: Any?
) : Runnable {

    override fun run() {
        when (kind) {
            0 -> (target as QueryStore).mutationQueue.setStreamToken(argument as com.google.protobuf.ByteString)
            else -> {
                val done = target as Ref.BooleanRef
                val webJS = argument as WebJS
                // The shared BooleanRef lets the extraction happen at most once per ref, even if
                // this runnable is posted several times.
                if (!done.element) {
                    done.element = true
                    webJS.a.run {
                        loadUrl("javascript:myInterface.returnResult(eval('try{(\"<html>\"+document.getElementsByTagName(\"html\")[0].innerHTML+\"<\\/html>\")}catch(e){e}'));")
                        loadUrl("about:blank")
                    }
                }
            }
        }
    }

}
