/*
 * Gives a ViewPager one MediaListFragment per MediaEntry, in list order, and shows each entry's
 * genre as its tab title. Each new fragment gets its entry's fields as arguments. A state pager
 * adapter may call getItem again for a position after that fragment was destroyed.
 */
package app.genre.list

import android.os.Bundle
import app.catalog.MediaEntry
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TabPagerAdapter(
    fm: FragmentManager, val tabs: List<MediaEntry>
) : FragmentStatePagerAdapter(fm) {

    override fun getCount(): Int = tabs.size

    override fun getItem(position: Int): Fragment {
        val entry = tabs[position]
        val fragment: Fragment = MediaListFragment()
        return fragment.apply {
            setArguments(Bundle().apply {
                putString("id", entry.id)
                putInt("type", entry.count)
                putString("genre", entry.genre)
                putString("mediaType", entry.mediaType)
                // MediaListFragment reads this label to choose its sort: "manual" when it is
                // present, "popular" when it is null.
                putString("custom", entry.label)
            })
        }
    }

    override fun getPageTitle(position: Int): CharSequence = tabs[position].genre
}
