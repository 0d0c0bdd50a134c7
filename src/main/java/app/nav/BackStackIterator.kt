package app.nav

import androidx.navigation.NavDestination
import androidx.navigation.NavGraph

class BackStackIterator(val backStack: NavGraph) : MutableIterator<NavDestination> {
    var index = -1
    var canRemove = false

    override fun hasNext(): Boolean = index + 1 < backStack.nodes.size()

    override operator fun next(): NavDestination {
        if (!hasNext()) {
            throw NoSuchElementException()
        }
        // Allows exactly one remove() per call to next().
        canRemove = true
        return backStack.nodes.valueAt(++index)
    }

    override fun remove() {
        if (!canRemove) {
            throw IllegalStateException("You must call next() before you can remove an element")
        }
        val items = backStack.nodes
        // Detaches the removed destination from its parent before its slot is marked.
        items.valueAt(index).parent = null
        // Marks the slot as deleted; the array is compacted later
        // A slot already marked DELETED is left alone.
        items.removeAt(index)
        // next() reads index + 1, so stepping back makes it revisit this slot.
        index--
        canRemove = false
    }
}
