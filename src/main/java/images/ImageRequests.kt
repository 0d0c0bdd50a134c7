package images

import android.content.Context
import android.graphics.drawable.Drawable
import app.download.DownloadItem
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Key
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey

/** A signature that keys the cached image on this string (a title's link). */
fun String.signatureOf(): Key = ObjectKey(this)

/** The image request of a list item: [model] under [signature], a failed load reported by [item]. */
fun Context.glideRequest(item: DownloadItem, model: Any, signature: Key): RequestBuilder<Drawable> =
    Glide.with(this).load(model).signature(signature).listener(item)

/** Runs [onDone] once the image has loaded or failed; Glide still shows the result. */
fun RequestBuilder<Drawable>.withListener(onDone: () -> Unit): RequestBuilder<Drawable> =
    addListener(object : RequestListener<Drawable> {
        override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>, isFirstResource: Boolean): Boolean {
            onDone()
            return false
        }

        override fun onResourceReady(resource: Drawable, model: Any, target: Target<Drawable>?, dataSource: DataSource, isFirstResource: Boolean): Boolean {
            onDone()
            return false
        }
    })
