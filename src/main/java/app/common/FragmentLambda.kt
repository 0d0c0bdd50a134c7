package app.common

import app.genre.list.GenreAdapter
import app.genre.list.MediaListFragment

/** Kind 1: the paging adapter of a genre tab, for its activity, type and genre arguments. */
class FragmentLambda(private val fragment: MediaListFragment, private val kind: Int) : () -> Any? {
    override fun invoke(): Any? {
        val args = fragment.requireArguments()
        return GenreAdapter(fragment.requireActivity(), args.getInt("type"), args.getString("genre")!!)
    }
}
