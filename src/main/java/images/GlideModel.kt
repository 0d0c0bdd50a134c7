package images

import com.bumptech.glide.load.model.GlideUrl

/** The Glide model of an image address. */
fun glideModel(url: String): Any = GlideUrl(url)
