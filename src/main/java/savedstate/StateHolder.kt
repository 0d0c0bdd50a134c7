/*
 * Holds saved-state values by key and keeps any flow registered under a key in sync whenever that
 * key is set.
 */
package savedstate

import androidx.savedstate.SavedStateRegistry
import kotlinx.coroutines.flow.MutableStateFlow

class StateHolder(initialState: Map<String, Any?>) {

    /**
     * Created with this before the maps below are initialised; it only reads them later when
     * saveState runs.
     */
    val bundleProvider = StateBundleProvider(this)

    val providers = mutableMapOf<String, SavedStateRegistry.SavedStateProvider>()
    val values = initialState.toMutableMap()
    val flows = mutableMapOf<String, MutableStateFlow<Any?>>()
    val sharedFlows = mutableMapOf<String, MutableStateFlow<Any?>>()

    /**
     * Writes the value first, then pushes it into a matching flow in either map; keys with no flow
     * only update values.
     */
    operator fun set(key: String, value: Any?) {
        values[key] = value
        flows[key]?.value = value
        sharedFlows[key]?.value = value
    }
}
