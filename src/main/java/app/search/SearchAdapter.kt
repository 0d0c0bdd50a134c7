/*
 * Binds paged search results to poster cards, loading each poster with Glide and opening the
 * details screen on tap. PagingDataAdapter compares items through SearchItem.DIFF, and getItem
 * yields null for a position whose data is not yet loaded, which is shown as a non-clickable card
 * with the overlay visible. For a loaded item the overlay stays visible until the callback given
 * to withListener runs, or is hidden at once when the item has no image.
 */
package app.search

import androidx.paging.PagingDataAdapter
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.core.net.toUri
import androidx.navigation.Navigation
import androidx.fragment.app.FragmentActivity as HostActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.syviro.kingred.R
import com.syviro.kingred.sources.SearchItem
import com.syviro.kingred.ui.details.DetailsActivity
import urls.UrlEncoder
import images.withListener

class SearchAdapter(
    activity: HostActivity,
    type: Int
) : PagingDataAdapter<SearchItem, RecyclerView.ViewHolder>(
    SearchItem.DIFF
) {

    class ItemViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        /**
         * The application context is used for Glide so requests follow the app's lifecycle rather
         * than a single view's.
         */
        val appContext: Context = view.context.applicationContext
        val card: MaterialCardView = itemView.findViewById(R.id.card)
        val poster: ImageView = itemView.findViewById(R.id.poster)
        val overlay: View = itemView.findViewById(R.id.overlay)

    }

    private val activity = activity
    /**
     * Passed as the "type" extra for every item this adapter opens.
     */
    private val type = type

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {

        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_search, parent, false)

        return ItemViewHolder(view)

    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        val viewHolder = holder as ItemViewHolder
        val source = getItem(position)

        // Reset first because holders are recycled; otherwise a previous item's poster and hidden
        // overlay could show on the new item.
        viewHolder.overlay.visibility = View.VISIBLE
        viewHolder.poster.setImageDrawable(null)

        source?.let {

            if (source.image.isNotBlank()) {

                // The encoded URL has its size segment swapped, so .../w94_and_h141_bestv2/x.jpg
                // loads .../w185_and_h278_bestv2/x.jpg; URLs without that segment load unchanged.
                Glide.with(viewHolder.appContext)
                    .load(UrlEncoder.encode(source.image)
                        .replace("w94_and_h141_bestv2", "w185_and_h278_bestv2")
                        .toUri()
                    )
                    .withListener { viewHolder.overlay.visibility = View.GONE }
                    .into(viewHolder.poster)

            } else {

                viewHolder.overlay.visibility = View.GONE
                viewHolder.poster.setImageResource( R.drawable.ic_poster )

            }

            viewHolder.card.apply {
                isClickable = true
                setOnClickListener {
                    // Each tap starts DetailsActivity with the item's link and image strings plus
                    // the adapter's type.
                    activity.startActivity(Intent(activity, DetailsActivity::class.java).apply {
                        putExtra("link", source.link)
                        putExtra("image", source.image)
                        putExtra("type", this@SearchAdapter.type)
                    })
                }
            }
        } ?: run {
            viewHolder.card.apply {
                // Reached only for a null item, so the placeholder card does not respond to taps.
                isClickable = false
            }
        }
    }

}
