/*
 * Opens the first source of a media item. A source whose name contains the browser marker goes to
 * the embedded browser, and any other source is decoded and resolved through PlaybackLinks with a
 * path built from the item id.
 */
package app.details

import app.catalog.MediaSources
import app.inappmessaging.HostContext
import com.google.android.material.snackbar.Snackbar
import androidx.fragment.app.FragmentActivity as HostActivity
import urls.UrlEncoder

class LinkOpener(private val callback: (String, Int) -> Snackbar, private val item: MediaSources, private val host: HostContext) : Function1<Boolean, Unit> {
    override fun invoke(p1: Boolean) {
        val sources = item.sources
        // Only the first source is examined, and an empty list throws here; the Boolean argument
        // is ignored.
        if (sources[0].name.contains("(Navegador)")) {
            val link = sources[0].link
            val noOp = NoOpAction()
            PlaybackLinks.openEmbedBrowser(host.host as HostActivity, link, noOp)
        } else {
            // For example, id 42 gives the path movie/42.
            val concat = "movie/" + item.id
            val name = sources[0].name
            // A null category stays null; otherwise it is URL-encoded.
            val tag = item.category?.let { UrlEncoder.encode(it) }
            val link = sources[0].link
            val cb = EmptyAction()
            PlaybackLinks.decodeAndResolve(host, concat, item.title, name, tag, link, callback, cb)
        }
    }
}
