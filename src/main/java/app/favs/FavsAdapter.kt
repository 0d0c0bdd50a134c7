/*
 * Binds paged favorite items to card views, inflating layout_favs_item for each row. On bind, a
 * loaded item has its image loaded through Glide with a placeholder, and gets a click listener
 * built from the adapter, holder and item. A null item, such as a paging placeholder, leaves the
 * card blank and not clickable. FavItem.DIFF decides which rows changed.
 */
package app.favs

import androidx.paging.PagingDataAdapter
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import app.catalog.FavItem
import com.bumptech.glide.Glide
import com.google.android.material.card.MaterialCardView
import com.syviro.kingred.R
import androidx.fragment.app.FragmentActivity as HostActivity
import images.glideModel

class FavsAdapter(
    val host: HostActivity
) : PagingDataAdapter<FavItem, RecyclerView.ViewHolder>(FavItem.DIFF) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_favs_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val vh = holder as ViewHolder
        val item = getItem(position)
        // Set on every bind, whatever state a recycled holder last had.
        vh.badge.visibility = View.VISIBLE

        // Cleared first so a recycled holder never shows the previous item's image, including when
        // the new item is null.
        vh.image.setImageDrawable(null)
        if (item != null) {
            // Using the application context ties the request to the app's lifetime rather than to
            // the host activity's.
            Glide.with(vh.appContext)
                .load(glideModel(item.image))
                .listener(ImageListener(vh))
                .placeholder(R.drawable.placeholder)
                .into(vh.image)
            vh.card.isClickable = true
            vh.card.setOnClickListener(ItemClickListener(this, vh, item))
        } else {
            // A listener from an earlier bind stays attached; only clickability is turned off.
            vh.card.isClickable = false
        }
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val appContext: Context = view.context.applicationContext
        val card: MaterialCardView = view.findViewById(R.id.card)
        val image: ImageView = view.findViewById(R.id.image)
        val badge: View = view.findViewById(R.id.badge)
    }
}
