/*
 * Keeps a NavigationView's checked menu items in step with the controller's current destination.
 * It holds the view only weakly, and once the view is collected the listener unregisters itself
 * from the controller given at construction.
 */
package app.drawer

import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import android.os.Bundle
import com.google.android.material.navigation.NavigationView
import java.lang.ref.WeakReference

class NavigationViewListener(
        val viewRef: WeakReference<NavigationView>,
        val controller: NavController
) : NavController.OnDestinationChangedListener {

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        val view = viewRef.get()
        when(view) {
            null -> this.controller.removeOnDestinationChangedListener(this)
            else -> when(destination is FloatingWindow) {
                // Floating destinations such as dialogs leave the earlier checks in place.
                true -> Unit
                else -> {
                    val menu = view.menu
                    for (i in 0 until menu.size()) {
                        val item = menu.getItem(i)
                        // An item is checked when its id matches the destination or any enclosing
                        // graph, so several items can be checked at once.
                        item.isChecked = NavDestinationUtils.matchesDestinationId(item.itemId, destination)
                    }
                }
            }
        }
    }
}
