package app.nav

import android.os.Bundle
import app.bundle.Flags
import kotlinx.coroutines.channels.BroadcastKt
import kotlinx.coroutines.channels.ReceiveChannel

// kind 0: true for keys the bundle lacks; any other kind: completion handler of a channel
class BundleKeyPredicate(val owner: Any,
                         val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? {
        return kind.let { when (it) {
            // p1 must be a String and owner a Bundle; any other type makes the cast throw
            // ClassCastException.
            0 -> ({ val key = p1 as String; !Flags.hasKey(owner as Bundle, key) })()
            else -> ({ BroadcastKt.a(owner.let { it as ReceiveChannel<*> }, p1.let { it as Throwable? }) })()
        }}
    }
}
