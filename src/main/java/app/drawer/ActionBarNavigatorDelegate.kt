/*
 * Adapts the AbstractAppBarListener callbacks to a MainActivity's support action bar. The base
 * class gets the drawer toggle delegate's themed context, and construction throws if that delegate
 * is null. Titles go straight to the action bar, and navigation icons drive the up affordance.
 */
package app.drawer

import android.graphics.drawable.Drawable
import androidx.navigation.ui.AppBarConfiguration
import com.syviro.kingred.MainActivity

class ActionBarNavigatorDelegate(
        val activity: MainActivity,
        configuration: AppBarConfiguration
) : AbstractAppBarListener(
        activity.drawerToggleDelegate!!.actionBarThemedContext, configuration) {

    override fun setTitle(title: CharSequence?) {
        activity.supportActionBar!!.title = title
    }

    override fun setNavigationIcon(icon: Drawable?, contentDescRes: Int) {
        val actionBar = activity.supportActionBar
                ?: throw IllegalStateException("Activity $activity does not have an ActionBar set via setSupportActionBar()")
        // A null icon hides the up button and any non-null icon shows it.
        actionBar.setDisplayHomeAsUpEnabled(icon != null)
        val delegate = activity.delegate
        val upActionBar = delegate.supportActionBar
        if (upActionBar != null) {
            upActionBar.setHomeAsUpIndicator(icon)
            upActionBar.setHomeActionContentDescription(contentDescRes)
        }
    }
}
