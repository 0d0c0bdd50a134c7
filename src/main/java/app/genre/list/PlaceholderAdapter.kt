/*
 * Supplies exactly one empty View as the first row of the media list. Its fixed view type is what
 * MediaListFragment's span lookup checks to stretch the row across every column.
 */
package app.genre.list

import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

class PlaceholderAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int): Int = 2131492968

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context: Context = parent.context
        val view = View(context)
        return PlaceholderHolder(view = view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Nothing to bind
    }

    class PlaceholderHolder(view: View) : RecyclerView.ViewHolder(view)

}
