/*
 * Shows paged list items as image cards for one genre and type. PagingDataAdapter compares items
 * with ListItemApi.DIFF. Binding loads each item's image into its card and attaches a
 * CategoryClickListener, which reads the adapter's host activity, type and genre. Items not yet
 * loaded come back as null placeholders and get an unclickable card.
 */
package app.genre.list

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.data.HolderImageCallback
import com.google.android.material.card.MaterialCardView
import com.syviro.kingred.R
import com.syviro.kingred.sources.ListItemApi
import androidx.fragment.app.FragmentActivity as HostActivity
import androidx.paging.PagingDataAdapter
import images.withListener

class GenreAdapter(
    val parentActivity: HostActivity,
    val type: Int,
    val genre: String
) : PagingDataAdapter<ListItemApi, RecyclerView.ViewHolder>(ListItemApi.DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        GenreViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_genre, parent, false)
        )

    /**
     * Uses the layout id as the view type, so these rows differ from LoadingAdapter's loading row.
     */
    override fun getItemViewType(position: Int) = R.layout.list_item_genre

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as GenreViewHolder
        val itemData = getItem(position)
        // Resets the recycled holder first: it shows the progress view and clears the old image so
        // a reused card never shows a previous item.
        holder.progress.visibility = View.VISIBLE
        holder.image.setImageDrawable(null)
        val card = holder.card
        if (itemData != null) {
            try {
                // Image errors are printed and swallowed, and the card is still made clickable.
                itemData.imageRequest.withListener(HolderImageCallback(holder, 2)).into(holder.image)!!
            } catch (e: Exception) {
                e.printStackTrace()
            }
            card.isClickable = true
            card.setOnClickListener(CategoryClickListener(this, holder, itemData))
        } else {
            card.isClickable = false
        }
    }

    class GenreViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Keeps the application context rather than the activity's own.
         */
        val context: Context = view.context.applicationContext
        val card: MaterialCardView = view.findViewById(R.id.cardImgIncludeContainer)
        val image: ImageView = view.findViewById(R.id.cardImgInclude)
        val progress: View = view.findViewById(R.id.progressBarMoviesRel)
    }
}
