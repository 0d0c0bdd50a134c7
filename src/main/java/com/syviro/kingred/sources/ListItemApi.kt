/*
 * Gson model of one entry in a JSON result list, with a link and a poster URL rebuilt from its
 * fields on each read. For example, type movie and id 42 give the link movie/42.
 */
package com.syviro.kingred.sources

import android.graphics.drawable.Drawable

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil

import com.bumptech.glide.RequestBuilder
import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class ListItemApi(
    @Expose
    @SerializedName("id")
    var id: Int,
    @Expose
    @SerializedName("media_type")
    var type: String,
    @Expose
    @SerializedName("poster_path")
    var imagePath: String
) {
    companion object {
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<ListItemApi>() {
            // Compares id, type and imagePath. The request field is outside data class equality.
            override fun areItemsTheSame(oldItem: ListItemApi, newItem: ListItemApi): Boolean = oldItem == newItem
            override fun areContentsTheSame(oldItem: ListItemApi, newItem: ListItemApi): Boolean = oldItem == newItem
        }
    }

    val link: String
        get() = "$type/$id"

    val imageSrc: String
        get() = "https://www.themoviedb.org/t/p/w600_and_h900_bestv2$imagePath"

    /**
     * Must be assigned before it is read, otherwise lateinit throws.
     */
    lateinit var imageRequest: RequestBuilder<Drawable>
}
