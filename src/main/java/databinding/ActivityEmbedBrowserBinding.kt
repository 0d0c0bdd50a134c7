/*
 * Inflates activity_embed_browser and exposes its WebView alongside the root view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.webkit.WebView
import androidx.viewbinding.ViewBinding
import com.syviro.kingred.R

/** View binding of layout activity_embed_browser. */
class ActivityEmbedBrowserBinding(val rootView: View, val webView: WebView) : ViewBinding {
    override fun getRoot() = rootView

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityEmbedBrowserBinding {
            val view = inflater.inflate(R.layout.activity_embed_browser, null, false)
            // The WebView is looked up once here; a layout without web_view fails the
            // constructor's non-null check.
            return ActivityEmbedBrowserBinding(view, view.findViewById(R.id.web_view))
        }
    }
}
