package app.drawer

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Bundle
import androidx.annotation.StringRes
import androidx.appcompat.graphics.drawable.DrawerArrowDrawable
import androidx.navigation.FloatingWindow
import androidx.navigation.NavController
import androidx.navigation.NavDestination
import androidx.navigation.ui.AppBarConfiguration
import androidx.navigation.ui.R

/**
 * Keeps an app bar in step with the destination: its label becomes the title, and the icon is the
 * drawer icon at a top-level destination, else the up arrow (none at a top-level destination
 * without a drawer). Floating destinations (dialogs) leave the bar as it is.
 */
abstract class AbstractAppBarListener(
    private val context: Context,
    private val configuration: AppBarConfiguration
) : NavController.OnDestinationChangedListener {
    private var arrow: DrawerArrowDrawable? = null

    protected abstract fun setTitle(title: CharSequence?)

    protected abstract fun setNavigationIcon(icon: Drawable?, @StringRes contentDescRes: Int)

    override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
        if (destination is FloatingWindow) return
        destination.label?.let { setTitle(it) }
        val topLevel = configuration.isTopLevelDestination(destination)
        if (configuration.openableLayout == null && topLevel) {
            setNavigationIcon(null, 0)
            return
        }
        val icon = arrow ?: DrawerArrowDrawable(context).also { arrow = it }
        icon.progress = if (topLevel) 0f else 1f
        setNavigationIcon(
            icon,
            if (topLevel) R.string.nav_app_bar_open_drawer_description else R.string.nav_app_bar_navigate_up_description
        )
    }
}
