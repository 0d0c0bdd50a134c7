/*
 * Zero-argument factory: kind 0 builds an image request from a ListItem target, and any other kind
 * builds a FavsAdapter on a FavsFragment's activity.
 */
package app.catalog

import app.favs.FavsAdapter
import com.syviro.kingred.sources.ListItem
import com.syviro.kingred.ui.favs.FavsFragment

class DeferredValue(private val target: Any, private val kind: Int) : () -> Any? {

    override fun invoke(): Any? = when (kind) {
        0 -> ListItem.buildImageRequest(target as ListItem)
        else -> {
            val favsFragment = target as FavsFragment
            FavsAdapter(favsFragment.requireActivity())
        }
    }
}
