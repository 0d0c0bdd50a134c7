/*
 * Shows a single fixed loading row with no data. Binding does nothing, and the row's layout id
 * serves as its view type.
 */
package app.genre.list

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syviro.kingred.R

class LoadingAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        PlaceholderViewHolder(
            LayoutInflater.from(parent.context).inflate(R.layout.list_item_loading, parent, false)
        )

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {}

    override fun getItemCount(): Int {
        // There is always exactly one row, so the loading view shows whenever this adapter is
        // attached.
        return 1
    }

    override fun getItemViewType(position: Int): Int {
        return R.layout.list_item_loading
    }

    class PlaceholderViewHolder(view: View) : RecyclerView.ViewHolder(view)
}
