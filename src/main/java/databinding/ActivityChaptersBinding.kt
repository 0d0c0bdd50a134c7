/*
 * Inflates activity_chapters and hands out its toolbar, view pager and tab layout.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.widget.Toolbar
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.syviro.kingred.R

/** View binding of layout activity_chapters. */
class ActivityChaptersBinding(val rootView: View, val toolbar: Toolbar, val viewPager: ViewPager, val tabLayout: TabLayout) :
    ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityChaptersBinding {
            // No parent is given, so the root comes back unattached and its own layout_ attributes
            // are not applied here.
            val view = inflater.inflate(R.layout.activity_chapters, null, false)
            // A missing id fails the constructor's non-null parameter check.
            return ActivityChaptersBinding(view, view.findViewById(R.id.toolbar), view.findViewById(R.id.view_pager), view.findViewById(R.id.tab_layout))
        }
    }
}
