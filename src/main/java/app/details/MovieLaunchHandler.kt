/*
 * Runs after a movie source is picked and ignores its Boolean argument. Labels containing
 * "(Navegador)" open the source link in a browser with a no-op action. Other labels go through
 * PlaybackLinks.decodeAndResolve with a "movie/<id>" key, the label and the picked link.
 */
package app.details

import app.catalog.MediaSources
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import com.google.android.material.snackbar.Snackbar
import urls.UrlEncoder

/**
 * Movie player option selected handler.
 * Opens browser for "(Navegador)" options, otherwise resolves the link in-app.
 */
class MovieLaunchHandler(
    private val label: CharSequence,
    private val view: AlertDialogBuilder,
    private val item: MediaSources,
    private val position: Int,
    private val host: HostContext,
    private val callback: (String, Int) -> Snackbar
) : Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        if (label.contains("(Navegador)")) {
            PlaybackLinks.openEmbedBrowser(view.context, item.sources[position].link, NoOpAction())
        } else {
            val videoKey = "movie/${item.id}"
            val subsRaw  = item.category
            // The item's category is URL-encoded into subsUrl; a null category passes null.
            val subsUrl  = subsRaw?.let { UrlEncoder.encode(it) }
            PlaybackLinks.decodeAndResolve(
                host, videoKey, item.title, label.toString(), subsUrl,
                item.sources[position].link, callback, EmptyAction()
            )
        }
    }
}
