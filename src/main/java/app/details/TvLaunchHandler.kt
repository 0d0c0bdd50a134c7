/*
 * Runs after an episode source is picked and ignores its Boolean argument. Labels containing
 * "(Navegador)" open the link in a browser with the ShowStartCallback. Other labels resolve in-app
 * through PlaybackLinks.decodeAndResolve with a "tv/<id>" key, the chapter's display title, the
 * PickerListener and the callback.
 */
package app.details

import app.catalog.Chapter
import com.afollestad.materialdialogs.MaterialDialog as AlertDialogBuilder
import app.inappmessaging.HostContext
import source.picker.PickerListener
import source.picker.ShowStartCallback
import urls.UrlEncoder

/**
 * TV episode selected handler.
 * Opens browser for "(Navegador)" options, otherwise resolves the link in-app.
 */
class TvLaunchHandler(
    private val label: CharSequence,
    private val view: AlertDialogBuilder,
    private val item: Chapter,
    private val position: Int,
    private val callback: ShowStartCallback,
    private val host: HostContext,
    private val listener: PickerListener
) : Function1<Boolean, Unit> {

    override fun invoke(it: Boolean) {
        if (label.contains("(Navegador)")) {
            PlaybackLinks.openEmbedBrowser(view.context, item.sources[position].link, callback)
        } else {
            val videoKey = "tv/${item.id}"
            val title    = item.displayTitle()
            // The chapter's image is URL-encoded into subsUrl; a null image passes null.
            val subsUrl  = item.image?.let { UrlEncoder.encode(it) }
            PlaybackLinks.decodeAndResolve(
                host, videoKey, title, label.toString(), subsUrl,
                item.sources[position].link, listener, callback
            )
        }
    }
}
