/*
 * Entry of a list with a link and an image source, each bound to both a jspoon selector and a Gson
 * name. The Glide request for the entry is built on first access and then cached for the life of
 * the object. It uses the URL-encoded image source, tagged with a DownloadItem for the link and a
 * signature made from the link.
 */
package com.syviro.kingred.sources

import android.graphics.drawable.Drawable

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.RequestBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.syviro.kingred.CustomApplication

import app.download.DownloadItem

import urls.UrlEncoder

import images.glideRequest
import images.glideModel
import images.signatureOf

import pl.droidsonroids.jspoon.annotation.Selector

/**
 * Item of the lists and grids, parsed from HTML with jspoon or from JSON with Gson.
 */
@Keep
data class ListItem(
    @Expose @SerializedName("link") @Selector(value = "a:not([class])", attr = "href") var link: String = "",
    @Expose @SerializedName("imageSrc") @Selector(value = "img[src]", attr = "src") var imageSrc: String = ""
) {
    /**
     * Because the value is computed lazily, changing link or imageSrc after the first read does
     * not change the request.
     */
    val imageRequest: RequestBuilder<Drawable> by lazy {
        CustomApplication.instance.glideRequest(
            DownloadItem(link),
            glideModel(UrlEncoder.encode(imageSrc)),
            link.signatureOf()
        )
    }

    companion object {
        /** The image request of [item] (DeferredValue kind 0). */
        fun buildImageRequest(item: ListItem) = item.imageRequest

        val DIFF = object : DiffUtil.ItemCallback<ListItem>() {
            // Data class equality covers only the two constructor properties, so the cached
            // request does not affect the comparison.
            override fun areItemsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: ListItem, newItem: ListItem): Boolean = oldItem == newItem
        }
    }
}
