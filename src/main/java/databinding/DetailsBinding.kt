/*
 * Groups the details screen's views so code reaches each one through a typed property; the binding
 * adds no behaviour of its own.
 */
package databinding

import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager.widget.ViewPager
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.google.android.material.tabs.TabLayout

/** View binding of layout activity_details (2131492894), built by app.details.DetailsViewFactory. */
class DetailsBinding(
    val content: CoordinatorLayout,
    val cover: ImageView,
    val fab: FloatingActionButton,
    val poster: ImageView,
    val title: TextView,
    val viewPager: ViewPager,
    val tabs: TabLayout,
    val toolbar: Toolbar
) : ViewBinding {
    /**
     * The root is content, the first constructor argument; the other seven views are held only as
     * properties.
     */
    override fun getRoot() = content
}
