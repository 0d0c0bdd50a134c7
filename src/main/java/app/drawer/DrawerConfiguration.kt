package app.drawer

import androidx.drawerlayout.widget.DrawerLayout
import app.data.NavDestination
import app.data.NavGraph
import app.startup.MainActivityCallbackAdapter

class DrawerConfiguration(
        val topLevelIds: HashSet<Int?>,
        val drawerLayout: DrawerLayout?,
        callback: MainActivityCallbackAdapter?
) {
    // A graph only counts as top level when the destination is its start destination
    fun isTopLevelDestination(destination: NavDestination): Boolean {
        // Walks the destination and its ancestors; a matching graph that does not start at this
        // destination lets the walk continue.
        NavDestination.hierarchy(destination).forEach {
            if (topLevelIds.contains(it.state.id)) {
                if (it !is NavGraph) return true
                if (destination.state.id == NavGraph.findStartDestination(it).state.id) return true
            }
        }
        // No id in the hierarchy qualified.
        return false
    }
    interface OnNavigateUpListener
}
