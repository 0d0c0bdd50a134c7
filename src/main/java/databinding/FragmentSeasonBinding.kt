package databinding

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.syviro.kingred.R

/** View binding of layout fragment_season: its list of episodes is b. */
class FragmentSeasonBinding(val b: RecyclerView) : ViewBinding {
    override fun getRoot() = b

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?) =
            FragmentSeasonBinding(inflater.inflate(R.layout.fragment_season, parent, false) as RecyclerView)
    }
}
