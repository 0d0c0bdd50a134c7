/*
 * Handles a tap on a genre card. It first logs an analytics event describing the category and app,
 * then opens the details screen for the tapped item with a shared-element card transition.
 */
package app.genre.list

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.google.firebase.analytics.FirebaseAnalytics
import com.syviro.kingred.sources.ListItemApi
import com.syviro.kingred.ui.details.DetailsActivity

class CategoryClickListener(
    private val adapter: GenreAdapter,
    private val holder: GenreAdapter.GenreViewHolder,
    private val api: ListItemApi,
) : View.OnClickListener {

    override fun onClick(v: View) {
        // Any adapter type other than 0 is logged as "Serie".
        val type = if (adapter.type == 0) "Pelicula" else "Serie"
        FirebaseAnalytics.getInstance(holder.context).logEvent("abrir_categoria", Bundle().apply {
            putString("tipo", type)
            putString("genero", adapter.genre)
            putString("app", holder.context.packageName)
        })

        with(adapter.parentActivity) {
            // The card is shared under the name cardImg, so the details screen must use the same
            // transition name for the animation to match.
            startActivity(Intent(this, DetailsActivity::class.java).apply {
                putExtra("link", api.link)
                putExtra("image", api.imageSrc)
                putExtra("type", adapter.type)
            }, ActivityOptions.makeSceneTransitionAnimation(this, holder.card, "cardImg").toBundle())
        }
    }
}
