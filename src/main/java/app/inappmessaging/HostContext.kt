package app.inappmessaging

import app.crashlytics.ResultListener
import base.BaseActivity
import event.EventRegistry
import result.ResultHolder
import screens.SourcesFragment
import source.ResultSource

class HostContext {
    val host: Any?
    val owner: Any?

    constructor(fragment: SourcesFragment) {
        host = fragment.requireHostActivity()
        owner = fragment.getViewOwner()
    }

    constructor(activity: BaseActivity) {
        host = activity
        owner = activity
    }

    /**
     * Without an activity, host is a ResultHolder wired to the registry, so code that casts host
     * to HostActivity will throw for this form.
     */
    constructor(registry: EventRegistry, owner: ResultSource) {
        val resultHolder = ResultHolder()
        resultHolder.registry = registry
        registry.register(ResultListener(resultHolder, 1))
        host = resultHolder
        this.owner = owner
    }
}
