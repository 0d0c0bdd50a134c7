/*
 * Mutable holder for a destination's route, id, label, lazily resolved back stack entry, child
 * list and insertion-ordered arguments.
 */
package app.nav

import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavDestination

class NavRouteState(val destination: NavDestination) {
    var route: String? = null

    var id: Int = 0

    var label: String? = null

    var lazyArguments: Lazy<NavBackStackEntry>? = null

    val children = ArrayList<Any?>()

    val arguments = LinkedHashMap<Any?, Any?>()
}
