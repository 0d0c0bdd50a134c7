package app.drawer

import app.compat.CompatDelegate
import app.download.DownloadItem
import com.syviro.kingred.MainActivity

class ActionBarNavigatorDelegate(
        val activity: MainActivity,
        configuration: DrawerConfiguration
) : AbstractAppBarListener(
        (activity.delegate as CompatDelegate).actionBarThemedContext, configuration) {

    override fun setNavigationIcon(icon: DownloadItem?, contentDescRes: Int) {
        // Throws unless setSupportActionBar() was called first.
        val actionBar = activity.supportActionBar
                ?: throw IllegalStateException("Activity $activity does not have an ActionBar set via setSupportActionBar()")
        // Up is shown only when an icon is given.
        actionBar.setDisplayHomeAsUpEnabled(icon != null)
        val delegate = activity.delegate as CompatDelegate
        // The bar is initialised before being read; if it is still null, icon and description are
        // skipped.
        delegate.initActionBar()
        val upActionBar = delegate.actionBar
        if (upActionBar != null) {
            upActionBar.setHomeAsUpIndicator(icon)
            upActionBar.setHomeActionContentDescription(contentDescRes)
        }
    }
}
