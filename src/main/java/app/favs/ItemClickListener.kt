/*
 * Handles a tap on a favourite's card by starting the details screen from the adapter's host
 * activity.
 */
package app.favs

import android.app.ActivityOptions
import android.content.Intent
import android.view.View
import app.catalog.FavItem

/** Opens the favourite's details screen with the extras it reads, the card shared as "cardImg". */
class ItemClickListener(
    private val adapter: FavsAdapter,
    private val holder: FavsAdapter.ViewHolder,
    private val item: FavItem,
) : View.OnClickListener {

    override fun onClick(v: View) {
        with(adapter.host) {
            // The target is named by string under the host's package; without a matching manifest
            // entry startActivity throws ActivityNotFoundException.
            startActivity(Intent().setClassName(this, "com.syviro.kingred.ui.details.DetailsActivity").apply {
                putExtra("link", item.link)
                putExtra("image", item.image)
                putExtra("type", item.type)
            }, ActivityOptions.makeSceneTransitionAnimation(this, holder.card, "cardImg").toBundle())
        }
    }
}
