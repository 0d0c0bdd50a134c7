package app.popup

import android.view.MenuItem
import android.view.View
import android.widget.PopupMenu
import com.syviro.kingred.R

/** Shows a downloaded file's menu at [anchor], less the items [hide] picks, and hands the chosen item to [handler]. */
class FilteredClickListener(
    private val anchor: View,
    private val hide: (MenuItem) -> Boolean,
    private val handler: (MenuItem) -> Unit,
) : View.OnClickListener {
    override fun onClick(v: View) {
        val popup = PopupMenu(anchor.context, anchor)
        popup.inflate(R.menu.downloaded_item)
        for (i in 0 until popup.menu.size()) {
            val item = popup.menu.getItem(i)
            item.isVisible = !hide(item)
        }
        popup.setOnMenuItemClickListener {
            handler(it)
            true
        }
        popup.show()
    }
}
