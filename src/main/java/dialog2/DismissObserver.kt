/*
 * Lifecycle observer that dismisses its dialog through the wrapped DismissFunction on both pause
 * and destroy events.
 */
package dialog2

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

class DismissObserver (
    val dismissAction: DismissFunction
) : LifecycleObserver {

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    fun onPause() = dismissAction.invoke()

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() = dismissAction.invoke()
}
