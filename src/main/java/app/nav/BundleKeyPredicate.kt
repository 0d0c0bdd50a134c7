package app.nav

import android.os.Bundle
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.channels.ReceiveChannel

// kind 0: true for keys the bundle lacks; any other kind: completion handler of a channel
class BundleKeyPredicate(val owner: Any,
                         val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return kind.let { when (it) {
            // p1 must be a String and owner a Bundle; any other type makes the cast throw
            // ClassCastException.
            0 -> ({ val key = p1 as String; !(owner as Bundle).containsKey(key) })()
            else -> ({ owner.let { it as ReceiveChannel<*> }.cancel(p1.let { it as Throwable? }?.let { it as? CancellationException ?: CancellationException("Channel was consumed, consumer had failed", it) }) })()
        }}
    }
}
