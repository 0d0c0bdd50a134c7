package app.firebase;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

/** View binding of layout fragment_tabs (built by app.genre.list.TabbedFragment). */
public final class PagerTabsBinding {
    public final ViewPager pager;
    public final TabLayout tabs;

    public PagerTabsBinding(ViewPager pager, TabLayout tabs) {
        this.pager = pager;
        this.tabs = tabs;
    }
}
