package source.picker

import android.view.View

/** A tap on an episode row: hands the episode on, and refreshes the row's seen colour once it starts. */
class EpisodeClickListener(
    private val adapter: EpisodeAdapter,
    private val position: Int,
    private val holder: EpisodeAdapter.EpisodeViewHolder
) : View.OnClickListener {
    override fun onClick(v: View?) {
        adapter.onItemClick(adapter.episodes[position]) { adapter.notifyItemChanged(position, true) }
    }
}
