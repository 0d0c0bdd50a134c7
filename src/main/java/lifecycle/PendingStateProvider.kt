package lifecycle

import android.os.Bundle
import androidx.savedstate.SavedStateRegistry

/** Saves the key of the waiting activity-result request with the activity's state. */
class PendingStateProvider : SavedStateRegistry.SavedStateProvider {
    override fun saveState(): Bundle = Bundle().apply { putString("pending", ResultRequestState.pending) }
}
