package app.drawer

import app.data.FloatingDestination
import app.data.NavController
import app.data.NavDestination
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
            // Once the view is collected, the listener removes itself from this.controller, not
            // from the controller passed in.
            null -> this.controller.core.destinationListeners.remove(this)
            else -> when(destination is FloatingDestination) {
                // Floating destinations leave the checked items unchanged.
                true -> Unit
                else -> {
                    val menu = view.menu
                    for (i in 0 until menu.size()) {
                        val item = menu.getItem(i)
                        // An item is checked when its id matches the destination or any ancestor.
                        item.isChecked = NavDestinationUtils.matchesDestinationId(item.itemId, destination)
                    }
                }
            }
        }
    }
}
