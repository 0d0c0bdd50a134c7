/*
 * Turns each non-null ItemDetails emission into a page load: it builds a URL from the fragment's
 * current query on the IO dispatcher and loads it in the WebView.
 */
package app.details

import android.webkit.WebView
import com.syviro.kingred.sources.ItemDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.withContext

class WebSourcesCollector(
    private val webView: WebView,
    private val fragment: SourcesFragment
) : FlowCollector<ItemDetails?> {

    override suspend fun emit(value: ItemDetails?) {
        value ?: return

        val query = fragment.viewModel.query
        val url = withContext(Dispatchers.IO) { CommentsUrlBuilder(query).build() }
        webView.loadUrl(url)
    }
}
