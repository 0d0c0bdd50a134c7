/*
 * Builds the dialogs that take a media link toward playback: showSourceChooser picks a source,
 * decodeAndResolve decodes a link with retries and then picks a quality, and showLinkOptions
 * offers the actions for one quality. Each entry point casts hostContext.host to FragmentActivity,
 * and all but resolveInstalledApp also cast hostContext.owner to LifecycleOwner, so callers must
 * supply those types or the casts throw. Dialogs are tied to the owner's lifecycle, and choices go
 * to handler objects such as SearchQueryHandler, ItemClickHandler, ItemSelectedHandler,
 * ReportEmailSender and LinkOpener, which receive the same hostContext.
 */
package app.details

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import app.catalog.MediaSources
import app.inappmessaging.HostContext
import app.js.DecodeResult
import app.js.Quality
import app.startup.InterstitialAdManager2
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.afollestad.materialdialogs.list.customListAdapter
import com.afollestad.materialdialogs.list.listItemsSingleChoice
import com.google.android.material.snackbar.Snackbar
import com.syviro.kingred.CustomApplication
import com.syviro.kingred.ui.downloads.EmbedBrowser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import knf.work.tools.decoder.VideoDecoder
import knf.work.tools.decoder.hackveneno.Decoder

object PlaybackLinks {
    fun showLinkOptions(
        title: String,
        startCallback: () -> Unit,
        quality: Quality,
        hostContext: HostContext
    ) {
        // WRAP_CONTENT sizes the sheet to its short list.
        val bottomSheet = BottomSheet(LayoutMode.WRAP_CONTENT)
        val hostActivity = hostContext.host as FragmentActivity
        val owner = hostContext.owner as LifecycleOwner
        val builder = MaterialDialog(hostActivity, bottomSheet)
        builder.lifecycleOwner(owner)
        val arrayList = ArrayList<BottomItem>()
        arrayList.add(BottomItem(2131230954, "Reproducir"))
        // Cast appears only when the quality needs no request headers, and download appears then
        // or when the type is "download". For example, non-empty headers with type "download" give
        // play and download, and non-empty headers with any other type give play alone.
        if (quality.headers.isEmpty()) {
            arrayList.add(BottomItem(2131230961, "Envíar a TV / Chromecast / Roku Etc"))
        }
        if (quality.headers.isEmpty() || quality.type == "download") {
            arrayList.add(BottomItem(2131230920, "Descargar"))
        }
        // The adapter hands SearchQueryHandler the tapped option's label, not its position, along
        // with the dialog it can act on.
        builder.customListAdapter(
            OptionsAdapter(arrayList, SearchQueryHandler(title, startCallback, quality, hostContext, builder))
        )
        builder.show()
    }

    fun decodeAndResolve(
        hostContext: HostContext,
        name: String,
        title: String,
        server: String,
        extra: String?,
        link: String,
        snackCallback: (String, Int) -> Snackbar,
        startCallback: () -> Unit
    ) {
        val owner = hostContext.owner as LifecycleOwner
        // Runs on the main dispatcher inside the owner's lifecycle scope, so the work is cancelled
        // with the owner and the snackbar and dialogs are touched on the main thread.
        owner.lifecycleScope.launch(Dispatchers.Main) {
            // -2 is Snackbar.LENGTH_INDEFINITE, so this progress message stays until it is
            // dismissed after the retries.
            val showSnackbar = snackCallback("Obteniendo calidades...", -2)
            Log.e("Request", link)
            var decodeResult: DecodeResult? = null
            // Up to three decode attempts, waiting half a second after each failed one
            var i = 0
            while (i < 3) {
                val videoDecoder: VideoDecoder = Decoder
                val context = CustomApplication.AppContextHolder.getContext()
                // Each attempt overwrites decodeResult, so only the last one counts: a failed
                // result on try 1 and null on tries 2 and 3 leave null.
                decodeResult = videoDecoder.decode(context, link) as DecodeResult?
                Log.e("Result", "Try #${i + 1}: $decodeResult")
                if (decodeResult?.success == true) {
                    break
                }
                // Also reached after a third failure, so three failures mean three decodes and 1.5
                // s of waiting.
                delay(500)
                i++
            }
            showSnackbar.dismiss()
            val host = hostContext.host as FragmentActivity
            // A null result skips every dialog and falls through to the embedded browser.
            if (decodeResult != null) {
                if (!decodeResult.success) {
                    val builder = MaterialDialog(host)
                    builder.lifecycleOwner(hostContext.owner as LifecycleOwner)
                    builder.title(text = "Enlace dañado")
                    builder.message(text = "Parece que este enlace está dañado, ¿Desea reportarlo?")
                    builder.positiveButton(text = "Reportar", click = ReportEmailSender(hostContext, name, link, title, server))
                    builder.negativeButton(text = "cancelar")
                    builder.show()
                    return@launch
                } else if (decodeResult.qualities.size == 1) {
                    val quality = decodeResult.qualities[0]
                    showLinkOptions(title, startCallback, quality, hostContext)
                    return@launch
                } else {
                    // Handles two or more qualities, and also an empty list, which gives a chooser
                    // with no items; ItemClickHandler gets the whole decodeResult with the choice.
                    val builder2 = MaterialDialog(host)
                    builder2.lifecycleOwner(hostContext.owner as LifecycleOwner)
                    builder2.title(text = "Selecciona calidad")
                    val arrayList = ArrayList<String>()
                    val it = decodeResult.qualities.iterator()
                    while (it.hasNext()) {
                        arrayList.add(it.next().name)
                    }
                    builder2.listItemsSingleChoice(
                        items = arrayList,
                        selection = ItemClickHandler(hostContext, title, extra, decodeResult, startCallback)
                    )
                    builder2.positiveButton(text = "Seleccionar")
                    builder2.show()
                    return@launch
                }
            }
            openEmbedBrowser(host, link, startCallback)
        }
    }

    fun isPackageInstalled(context: Context, packageName: String): Boolean {
        return try {
            // getPackageInfo throws when the package is absent, and any exception counts as not
            // installed.
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: Exception) {
            false
        }
    }

    fun openEmbedBrowser(context: Context, link: String, startCallback: () -> Unit) {
        try {
            val intent = Intent(context, EmbedBrowser::class.java)
            intent.putExtra("url", link)
            context.startActivity(intent)
            // The callback runs only when startActivity returns normally; on an exception the
            // trace is printed and the callback is skipped.
            startCallback()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun resolveInstalledApp(
        packageName: String,
        startCallback: () -> Unit,
        quality: Quality,
        hostContext: HostContext
    ): VideoPlayAction? {
        val hostActivity = hostContext.host as FragmentActivity
        // Returns an action for an installed package; otherwise it opens the store page and
        // returns null, which callers must handle.
        if (isPackageInstalled(hostActivity, packageName)) {
            return VideoPlayAction(packageName, startCallback, quality, hostContext)
        }
        openInStore(hostActivity, packageName)
        return null
    }

    fun openInStore(context: Context, packageName: String) {
        try {
            // The market: scheme needs a store app; when none handles it the web page is tried,
            // and a failure there is not caught.
            val intent = Intent("android.intent.action.VIEW", Uri.parse("market://details?id=$packageName"))
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No store app available, fall back to the web store page
            val intent2 = Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
            context.startActivity(intent2)
        }
    }

    fun showSourceChooser(snackCallback: (String, Int) -> Snackbar, model: MediaSources, ownerWrapper: HostContext) {
        val hostActivity = ownerWrapper.host as FragmentActivity
        // Loads the interstitial before branching; only the single-source branch shows it here,
        // passing LinkOpener to the manager.
        InterstitialAdManager2.load(hostActivity)
        // Exactly one source skips the chooser; any other count, zero included, opens a list
        // dialog whose selection goes to ItemSelectedHandler together with that dialog.
        if (model.sources.size == 1) {
            InterstitialAdManager2.show(hostActivity, LinkOpener(snackCallback, model, ownerWrapper))
        } else {
            val builder = MaterialDialog(hostActivity)
            builder.lifecycleOwner(ownerWrapper.owner as LifecycleOwner)
            builder.title(text = "Selecciona")
            val arrayList = ArrayList<String>()
            val it = model.sources.iterator()
            while (it.hasNext()) {
                arrayList.add(it.next().name)
            }
            builder.listItemsSingleChoice(
                items = arrayList,
                selection = ItemSelectedHandler(ownerWrapper, builder, model, snackCallback)
            )
            builder.positiveButton(text = "Seleccionar")
            builder.show()
        }
    }
}
