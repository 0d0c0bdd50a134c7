package lambdas

import com.syviro.kingred.ui.downloads.EmbedBrowser
import databinding.ActivityEmbedBrowserBinding

/** The lazy initializer of EmbedBrowser.binding (kind 1): inflates activity_embed_browser. */
class EmbedBrowserBindingFactory(private val activity: EmbedBrowser, private val kind: Int) : () -> ActivityEmbedBrowserBinding {
    override fun invoke() = ActivityEmbedBrowserBinding.inflate(activity.layoutInflater)
}
