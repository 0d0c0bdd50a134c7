/*
 * Bundles a host object and a lifecycle owner for the dialog and launch helpers, which cast host
 * to an activity and owner to a LifecycleOwner. Each constructor fills both fields from a
 * different source.
 */
package app.inappmessaging

import androidx.appcompat.app.AppCompatActivity as BaseActivity
import androidx.fragment.app.Fragment
import app.crashlytics.ResultListener
import event.EventRegistry
import result.ResultHolder
import source.ResultSource

class HostContext {
    @JvmField val host: Any?
    @JvmField val owner: Any?

    constructor(fragment: Fragment) {
        // requireActivity throws if the fragment is not attached, and viewLifecycleOwner throws if
        // the fragment has no view yet.
        host = fragment.requireActivity()
        owner = fragment.viewLifecycleOwner
    }

    constructor(activity: BaseActivity) {
        host = activity
        owner = activity
    }

    /**
     * Here host is a new ResultHolder linked to the registry both ways: it stores the registry,
     * and a ResultListener wrapping it is registered.
     */
    constructor(registry: EventRegistry, owner: ResultSource) {
        val resultHolder = ResultHolder()
        resultHolder.registry = registry
        registry.register(ResultListener(resultHolder, 1))
        host = resultHolder
        this.owner = owner
    }
}
