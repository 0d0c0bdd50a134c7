/*
 * Navigation UI helpers: one climbs the view tree to find a bottom sheet behavior, and the other
 * tests whether a destination or any enclosing graph has a given id.
 */
package app.drawer

import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.navigation.NavDestination
import androidx.navigation.NavDestination.Companion.hierarchy
import com.google.android.material.bottomsheet.BottomSheetBehavior

object NavDestinationUtils {
    @JvmStatic
    fun findBottomSheetBehavior(view: View): BottomSheetBehavior<*>? {
        val lp = view.layoutParams
        // Views not laid out by a CoordinatorLayout defer to their parent, and the climb ends with
        // null at a non-View parent such as the root.
        if (lp !is CoordinatorLayout.LayoutParams) {
            val parent = view.parent
            return when(parent) {
                is View -> findBottomSheetBehavior(parent)
                else -> null
            }
        }
        // The first CoordinatorLayout child reached decides; any other behavior returns null
        // without climbing further.
        return when(val behavior = lp.behavior) {
            is BottomSheetBehavior<*> -> behavior
            else -> null
        }
    }

    @JvmStatic
    fun matchesDestinationId(destinationId: Int, destination: NavDestination): Boolean {
        return destination.hierarchy.any { destinationId == it.id }
    }
}
