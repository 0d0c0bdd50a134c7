/*
 * Supplies a single static footer row inflated from item_footer; binding does nothing because the
 * row carries no data.
 */
package app.search

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.syviro.kingred.R

class FooterAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    class FooterViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        /**
         * Inflated with attachToRoot false so the RecyclerView attaches the view itself.
         */
        return FooterViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.item_footer, parent, false)
        )
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    /**
     * Fixed at one, so this adapter always contributes exactly one position.
     */
    override fun getItemCount() = 1

}
