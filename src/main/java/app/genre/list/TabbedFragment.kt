/*
 * Base for screens that show media lists in tabs: a subclass only supplies the entries.
 * onViewCreated finds the pager and the tab strip, builds the binding and attaches a
 * TabPagerAdapter. With a single entry the tab strip is hidden. Otherwise the strip is linked to
 * the pager.
 */
package app.genre.list

import android.os.Bundle
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewpager.widget.ViewPager
import app.catalog.MediaEntry
import app.firebase.PagerTabsBinding
import com.google.android.material.tabs.TabLayout
import com.syviro.kingred.R
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBindings

abstract class TabbedFragment : Fragment(R.layout.fragment_tabs) {

    abstract fun getTabItems(): List<MediaEntry>

    lateinit var binding: PagerTabsBinding

    /**
     * Being final, this setup cannot be overridden, so subclasses shape the screen only through
     * getTabItems.
     */
    final override fun onViewCreated(view: View, bundle: Bundle?) {
        val view_pager: ViewPager? = ViewBindings.findChildViewById(view, R.id.view_pager)
        if (view_pager != null) {
            val tab_layout: TabLayout? = ViewBindings.findChildViewById(view, R.id.tab_layout)
            if (tab_layout != null) {
                // The cast throws if the layout root is not a CoordinatorLayout.
                view as CoordinatorLayout
                binding = PagerTabsBinding(view_pager, tab_layout)
                val fragments = getTabItems()
                val adapter = TabPagerAdapter(fm = childFragmentManager, tabs = fragments)
                (binding.tabs as TabLayout).let {
                    // More than four tabs scroll sideways, while four or fewer share the strip's
                    // width.
                    it.tabMode = if (fragments.size > 4) {
                        TabLayout.MODE_SCROLLABLE
                    } else {
                        TabLayout.MODE_FIXED
                    }
                }
                view_pager.adapter = adapter
                if (getTabItems().size == 1) {
                    (binding.tabs as TabLayout).visibility = View.GONE
                } else {
                    val vp = binding.pager as ViewPager
                    // Keeps up to 10 pages on each side of the current one alive, so switching
                    // tabs does not reload their lists.
                    vp.offscreenPageLimit = 10
                    val tl = binding.tabs as TabLayout
                    tl.setupWithViewPager(binding.pager as ViewPager)
                }
                return
            }
            // Reached when the pager was found but the tab strip was not. The message names the
            // missing resource.
            throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296908))
        }
        throw NullPointerException("Missing required view with ID: " + view.resources.getResourceName(2131296765))
    }

}
