/*
 * Fills RecyclerView rows with an icon and a label from the options list and reports taps by
 * label. OptionViewHolder looks up each row's views once, onBindViewHolder fills them, and a tap
 * on the row root passes that option's text to callback.
 */
package app.details

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class OptionsAdapter(
    private val options: ArrayList<BottomItem>,
    @JvmField val callback: (String) -> Unit
) : RecyclerView.Adapter<OptionsAdapter.OptionViewHolder>() {

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        val item = options[position]
        holder.iconView.setImageResource(item.icon)
        holder.titleView.text = item.text
        // Options sharing a label look the same to the callback.
        holder.rootView.setOnClickListener { callback(item.text) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        // attachToRoot is false because RecyclerView adds the row itself; parent still supplies
        // layout params.
        val view = LayoutInflater.from(parent.context).inflate(2131492965, parent, false)
        return OptionViewHolder(view)
    }

    class OptionViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val rootView: View = view.findViewById(2131296816)
        val iconView: ImageView = view.findViewById(2131296574)
        val titleView: TextView = view.findViewById(2131296925)
    }
}
