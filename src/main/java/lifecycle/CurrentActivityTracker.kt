/*
 * Tracks the latest ComponentActivity through Application lifecycle callbacks and exposes it as a
 * flow. Created, started and resumed events store a weak reference. The other events leave that
 * reference alone, so the last activity seen stays current until another replaces it.
 */
package lifecycle

import androidx.activity.ComponentActivity as ResultActivity
import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.lifecycle.Lifecycle
import java.lang.ref.WeakReference
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.map

object CurrentActivityTracker : Application.ActivityLifecycleCallbacks {
    private val currentActivityRef = MutableStateFlow(WeakReference<ResultActivity?>(null))

    /**
     * WeakReference equality is identity, so each fresh wrapper would re-emit the same activity;
     * comparing referents collapses them, and two cleared references count as equal.
     */
    private val ActivityRefComparator =
        { old: WeakReference<ResultActivity?>, new: WeakReference<ResultActivity?> ->
            val activity1 = old.get()
            val activity2 = new.get()
            activity1 === activity2
        }

    private val activityChanges = currentActivityRef.asStateFlow().distinctUntilChanged(ActivityRefComparator)
        .map { it.get() }
        .filterNotNull()

    val activityFlow: Flow<ResultActivity> = activityChanges
        .filter { it.lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED) }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        if (activity is ResultActivity) {
            currentActivityRef.value = WeakReference(activity)
        }
    }

    override fun onActivityStarted(activity: Activity) {
        if (activity is ResultActivity) {
            currentActivityRef.value = WeakReference(activity)
        }
    }

    override fun onActivityResumed(activity: Activity) {
        if (activity is ResultActivity) {
            currentActivityRef.value = WeakReference(activity)
        }
    }

    override fun onActivityPaused(activity: Activity) = Unit

    override fun onActivityStopped(activity: Activity) = Unit

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) = Unit

    override fun onActivityDestroyed(activity: Activity) = Unit
}
