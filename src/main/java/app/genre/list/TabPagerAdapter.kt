package app.genre.list

import android.os.Bundle
import app.catalog.MediaEntry
import q0.D_2
import q0.M_2
import q0.i_2

class TabPagerAdapter(
    fm: D_2, val tabs: List<MediaEntry>
) : M_2(fm) {

    override fun c(): Int = tabs.size

    /**
     * A new list fragment is built for each tab, and the entry's fields are passed as its
     * arguments.
     */
    override fun j(position: Int): i_2 {
        val entry = tabs[position]
        val fragment: i_2 = MediaListFragment()
        return fragment.apply {
            d0(Bundle().apply {
                putString("id", entry.id)
                putInt("type", entry.type)
                putString("genre", entry.genre)
                putString("mediaType", entry.mediaType)
                putString("custom", entry.label)
            })
        }
    }

    /**
     * Tab titles come from the genre, so they match the "genre" argument.
     */
    override fun d(position: Int): CharSequence = tabs[position].genre
}
