/*
 * Rebuilds the favorites grid whenever it is invoked or its observed value changes. It reads the
 * card size from default preferences and converts it to pixels. It then installs a fresh
 * GridAutoFitLayoutManager and the fragment's adapter on the recycler.
 */
package app.favs

import android.content.Context
import android.content.res.Resources
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import androidx.lifecycle.Observer
import androidx.preference.PreferenceManager
import com.syviro.kingred.R
import com.syviro.kingred.custom.GridAutoFitLayoutManager
import com.syviro.kingred.ui.favs.FavsFragment

class FavsGridSetup(
    val root: View,
    val fragment: FavsFragment
) : Function1<Int, Unit>, Observer<Int> {
    override fun invoke(columnsDp: Int) {
        val rv = root.findViewById<RecyclerView>(R.id.recycler)
        val context = fragment.requireContext()
        val prefsContext = fragment.requireContext()
        // The card size is stored in dp; the layout manager needs pixels
        val px = (PreferenceManager.getDefaultSharedPreferences(prefsContext)
            .getInt("card_size", 92) * Resources.getSystem().displayMetrics.density).toInt()
        rv.layoutManager = GridAutoFitLayoutManager(context, px)
        rv.adapter = fragment.adapter
    }

    // Each card-size ping rebuilds the grid.
    override fun onChanged(value: Int) = invoke(value)
}
