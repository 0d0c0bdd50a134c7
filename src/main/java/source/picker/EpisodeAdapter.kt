/*
 * Shows a list of Chapter items as rows of the ep_default layout, each labelled "Episodio " plus
 * its chapter value and colored by its wasSeen flag. Row clicks go to an EpisodeClickListener
 * built from the adapter, position and holder. The payload overload lets a partial rebind change
 * only the color.
 */
package source.picker

import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.Chapter
import androidx.core.content.ContextCompat as ColorResolver
import com.syviro.kingred.R

class EpisodeAdapter(
    val context: Context,
    val episodes: List<Chapter>,
    val onItemClick: (Chapter, () -> Unit) -> Unit
) : RecyclerView.Adapter<EpisodeAdapter.EpisodeViewHolder>() {

    class EpisodeViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val root: View = itemView.findViewById(R.id.root_view)
        val label: TextView = itemView.findViewById(R.id.tv_episode_number)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): EpisodeViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = inflater.inflate(R.layout.ep_default, parent, false)
        return EpisodeViewHolder(layout)
    }

    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int) {
        val episode = episodes[position]

        // A new listener is set on every bind, so it always carries the position this holder shows
        // now.
        val clickListener = EpisodeClickListener(this, position, holder)
        holder.root.setOnClickListener(clickListener)

        val newLabel = "Episodio " + episode.chapter
        holder.label.text = newLabel

        // Both branches set a color because a recycled holder keeps the previous row's color.
        if (episode.wasSeen) {
            holder.label.setTextColor(ColorResolver.getColor(context, R.color.rojinho))
        } else {
            holder.label.setTextColor(Color.WHITE)
        }
    }

    /**
     * A non-empty payload list only recolors the label from the current wasSeen, keeping the text
     * and listener from the last full bind; an empty list falls back to a full bind.
     */
    override fun onBindViewHolder(holder: EpisodeViewHolder, position: Int, payloads: MutableList<Any>) {
        if (payloads.isNotEmpty()) {
            val wasSeen = episodes[position].wasSeen

            if (wasSeen) {
                holder.label.setTextColor(ColorResolver.getColor(context, R.color.rojinho))
            } else {
                holder.label.setTextColor(Color.WHITE)
            }
        } else {
            onBindViewHolder(holder, position)
        }
    }

    override fun getItemCount(): Int {
        return episodes.size
    }
}
