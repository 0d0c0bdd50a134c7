package savedstate

import X0.d_2
import P.b_2
import android.os.Bundle

class StateBundleProvider(private val state: StateHolder) : d_2.b_2 {
    override fun a(): Bundle {
        // Flows and providers are copied into values first, so the bundle holds their latest state
        // rather than the last explicit set.
        state.sharedFlows.toMap().forEach { (k, v) -> state[k] = v.value }
        state.providers.toMap().forEach { (k, v) -> state[k] = v.a() }
        return b_2.a(*state.values.map { it.key to it.value }.toTypedArray())
    }
}
