package app.details

import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch

class DetailsFragment : Fragment(2131492931) {
    /**
     * This is scoped to the activity, so fragments in the same activity share these details.
     */
    private val viewModel: DetailsViewModel by activityViewModels()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The collection follows the view's lifecycle, so it stops when the view is destroyed and
        // a recreated view gets a single collector of its own.
        viewLifecycleOwner.lifecycleScope.launch {
            viewModel.itemDetails.collect { itemDetails ->
                val textView = view.findViewById<TextView>(2131296863)
                textView.text = itemDetails?.sinopsis
            }
        }
    }
}
