package app.nav

import app.collection.SparseArrayMarkers
import app.data.NavDestination

class BackStackIterator(val backStack: BackStack) : MutableIterator<NavDestination> {
    var index = -1
    var canRemove = false

    override fun hasNext(): Boolean = index + 1 < backStack.items.size()

    override operator fun next(): NavDestination {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // Allows exactly one remove() per call to next().
        canRemove = true
        return backStack.items.valueAt(++index)
    }

    override fun remove() {
        if (!canRemove) {
            throw IllegalStateException("You must call next() before you can remove an element")
        }
        val items = backStack.items
        // Detaches the removed destination from its parent before its slot is marked.
        items.valueAt(index).parent = null
        // Marks the slot as deleted; the array is compacted later
        val values = items.values
        // A slot already marked DELETED is left alone.
        if (values[index] !== SparseArrayMarkers.DELETED) {
            values[index] = SparseArrayMarkers.DELETED
            items.garbage = true
        }
        // next() reads index + 1, so stepping back makes it revisit this slot.
        index--
        canRemove = false
    }
}
