package result

import event.EventRegistry

/** Holds the registry its listener was registered with. */
class ResultHolder {
    var registry: EventRegistry? = null
}
