package app.data

import android.view.View
import app.genre.list.GenreAdapter

/** Kind 2: hides a genre card's progress once its poster is done. */
class HolderImageCallback(private val holder: GenreAdapter.GenreViewHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        holder.progress.visibility = View.GONE
    }
}
