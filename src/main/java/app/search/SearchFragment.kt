/*
 * Shows search results in an auto-fitting grid and reruns the search whenever the shared query
 * changes. The view model is taken from the host activity's store, so the query LiveData is shared
 * across that activity. Results go through a ConcatAdapter that starts empty and receives the
 * lazily built search adapter in onViewCreated. Each new query cancels the stored job before the
 * query is passed to MultiFunction1.
 */
package app.search

import android.content.Context
import android.content.res.Resources
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelLazy
import androidx.preference.PreferenceManager
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.syviro.kingred.MainActivity
import com.syviro.kingred.R
import com.syviro.kingred.custom.GridAutoFitLayoutManager
import databinding.FragmentSearchBinding
import kotlinx.coroutines.Job

class SearchFragment : Fragment(R.layout.fragment_search) {

    var job: Job? = null

    private val viewModel: MainActivity.SearchQueryViewModel by ViewModelLazy(
        MainActivity.SearchQueryViewModel::class,
        { requireActivity().viewModelStore },
        { requireActivity().defaultViewModelProviderFactory },
        { requireActivity().defaultViewModelCreationExtras }
    )

    val concatAdapter = ConcatAdapter(
        ConcatAdapter.Config.DEFAULT,
        *arrayOf<RecyclerView.Adapter<out RecyclerView.ViewHolder>>()
        )
    @Suppress("UNCHECKED_CAST")
    val searchAdapterLazy = lazy(MultiSupplier0(this, 0)) as Lazy<SearchAdapter>
    private val searchAdapter by searchAdapterLazy
    val footerAdapter = FooterAdapter()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        concatAdapter.addAdapter(searchAdapter)

        val binding = FragmentSearchBinding.bind(view)
        val context = requireContext()

        // The card size is stored in dp and converted to pixels here
        val prefsContext = requireContext()
        // With the default 92 dp on a density 2.0 screen the card width is 184 px.
        val cardSize = (PreferenceManager.getDefaultSharedPreferences(prefsContext
        ).getInt("card_size", 92) * Resources.getSystem().displayMetrics.density).toInt()

        val layoutManager = GridAutoFitLayoutManager(context, cardSize)
        layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Positions past the search adapter's items take every column, so each fills a whole
            // row.
            override fun getSpanSize(position: Int): Int =
                if (position < searchAdapter.itemCount) 1 else layoutManager.spanCount
        }

        val recyclerView = binding.root as RecyclerView
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = concatAdapter

        viewModel.query.observe(viewLifecycleOwner, Observer { query ->
            job?.cancel()
            MultiFunction1(this, 0).invoke(query)
        })
    }

}
