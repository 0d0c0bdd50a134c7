package event

/** Keeps the listeners registered with it, in order. */
class EventRegistry {
    val listeners = ArrayList<Any>()

    fun register(listener: Any) {
        listeners.add(listener)
    }
}
