/*
 * Hosts a WebView that loads a page built from the shared view model's query whenever item details
 * are emitted, with WebSourcesCollector doing the loading. The WebView is configured before
 * collection starts, so every loaded page runs with JavaScript, third-party cookies and mixed
 * content allowed. Its links go through LinkInterceptingWebViewClient.
 */
package app.details

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.lifecycleScope
import com.syviro.kingred.R
import kotlinx.coroutines.launch

class SourcesFragment : Fragment(R.layout.sources_view) {
    /**
     * This view model is scoped to the host activity, so it is the same instance the activity's
     * code works with.
     */
    val viewModel: DetailsViewModel by activityViewModels()

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // If inflating the sources layout throws, the placeholder layout is used instead.
        return try {
            inflater.inflate(R.layout.sources_view, container, false)
        } catch (e: Exception) {
            inflater.inflate(R.layout.comments_placeholder, container, false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        try {
            val webView = view.findViewById<WebView>(R.id.sources)
            val collectSources = WebSourcesCollector(webView, this)

            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true)

            webView.isHorizontalScrollBarEnabled = true
            webView.settings.javaScriptEnabled = true
            webView.settings.mixedContentMode = WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
            webView.webViewClient = LinkInterceptingWebViewClient()

            lifecycleScope.launch { viewModel.itemDetails.collect(collectSources) }
        } catch (e: Exception) {
            e.localizedMessage
        }
    }
}
