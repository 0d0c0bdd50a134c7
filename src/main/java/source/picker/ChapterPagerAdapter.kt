package source.picker

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import app.catalog.SeasonMap

/** One page a season of the series, in the order the sources file lists them. */
class ChapterPagerAdapter(fragmentManager: FragmentManager, seasonMap: SeasonMap) :
    FragmentPagerAdapter(fragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
    private val seasons = seasonMap.seasons.keys.toList()

    override fun getCount() = seasons.size

    override fun getPageTitle(position: Int) = "Temporada ${seasons[position]}"

    override fun getItem(position: Int): Fragment =
        SourcesFragment().apply { arguments = bundleOf("season" to seasons[position]) }
}
