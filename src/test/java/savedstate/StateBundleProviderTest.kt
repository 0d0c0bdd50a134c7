/*
 * Saved state is checked from four kinds of entry held in one StateHolder: an initial map value, a
 * value set later, a shared flow and a nested SavedStateProvider. The test saves once, then reads
 * each entry back under its own key.
 */
package savedstate

import androidx.core.os.bundleOf
import androidx.savedstate.SavedStateRegistry
import kotlinx.coroutines.flow.MutableStateFlow
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class StateBundleProviderTest {

    @Test
    fun savedBundleHoldsTheValuesTheLatestFlowValuesAndTheProvidersBundles() {
        val state = StateHolder(mapOf("title" to "first"))
        state["page"] = 2
        // The flow starts at "old" and is then set to "new", so the saved bundle must hold the
        // flow's current value, not its first one.
        state.sharedFlows["query"] = MutableStateFlow<Any?>("old").also { it.value = "new" }
        // This provider's bundle is read back as a nested bundle under "nested".
        state.providers["nested"] = SavedStateRegistry.SavedStateProvider { bundleOf("id" to 7) }

        val bundle = state.bundleProvider.saveState()

        assertEquals("first", bundle.getString("title"))
        assertEquals(2, bundle.getInt("page"))
        assertEquals("new", bundle.getString("query"))
        assertEquals(7, bundle.getBundle("nested")!!.getInt("id"))
        // Copying into values also refreshes a flow registered under the key.
        assertEquals("new", state.values["query"])
    }
}
