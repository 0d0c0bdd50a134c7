/*
 * Decides which navigation destinations count as top level from a set of ids, and also holds the
 * drawer layout. The callback parameter is accepted but never stored.
 */
package app.drawer

import androidx.drawerlayout.widget.DrawerLayout
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import androidx.navigation.NavGraph
import androidx.navigation.NavGraph.Companion.findStartDestination
import app.startup.MainActivityCallbackAdapter

class DrawerConfiguration(
        val topLevelIds: HashSet<Int?>,
        val drawerLayout: DrawerLayout?,
        callback: MainActivityCallbackAdapter?
) {
    // A graph only counts as top level when the destination is its start destination
    fun isTopLevelDestination(destination: NavDestination): Boolean {
        // Walks from the destination outward through each enclosing graph. A plain destination id
        // matches directly, so a top-level id on any ancestor can decide.
        destination.hierarchy.forEach {
            if (topLevelIds.contains(it.id)) {
                if (it !is NavGraph) return true
                if (destination.id == it.findStartDestination().id) return true
            }
        }
        return false
    }
    interface OnNavigateUpListener
}
