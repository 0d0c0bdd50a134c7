/*
 * Shows one season page. onCreateView inflates the season list. onViewCreated then starts
 * observeSources in the view's lifecycle scope, which reads the shared SourcesViewModel and fills
 * that list.
 */
package source.picker

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.google.android.material.snackbar.Snackbar
import databinding.FragmentSeasonBinding
import kotlinx.coroutines.launch

/** One season's page of ChaptersActivity: its episodes, from the activity's SourcesViewModel. */
class SourcesFragment : Fragment() {
    /**
     * activityViewModels scopes the model to the host activity, so the season pages of one
     * activity share one SourcesViewModel.
     */
    val viewModel = activityViewModels<SourcesViewModel>()
    lateinit var binding: FragmentSeasonBinding

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = FragmentSeasonBinding.inflate(inflater, container)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to the view's scope, the collection stops when the view is destroyed and starts
        // afresh with each new view.
        viewLifecycleOwner.lifecycleScope.launch { observeSources(this@SourcesFragment) }
    }

    /**
     * requireView throws if the fragment has no view at that moment.
     */
    fun showSnackbar(message: String, length: Int): Snackbar = Snackbar.make(requireView(), message, length).apply { show() }
}
