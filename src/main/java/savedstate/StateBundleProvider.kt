/*
 * Builds the Bundle for a StateHolder when the saved-state registry asks for it, after first
 * folding live flow values and nested providers into its values.
 */
package savedstate

import androidx.savedstate.SavedStateRegistry
import androidx.core.os.bundleOf
import android.os.Bundle

class StateBundleProvider(private val state: StateHolder) : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle {
        // Flow and provider results are first written through set, so the bundle holds their
        // latest state and any matching flows are updated too.
        state.sharedFlows.toMap().forEach { (k, v) -> state[k] = v.value }
        state.providers.toMap().forEach { (k, v) -> state[k] = v.saveState() }
        // Every entry in values becomes a bundle pair, including keys from the initial state that
        // were never set.
        return bundleOf(*state.values.map { it.key to it.value }.toTypedArray())
    }
}
