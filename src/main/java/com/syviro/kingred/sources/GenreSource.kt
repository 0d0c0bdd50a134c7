package com.syviro.kingred.sources

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken

import java.lang.reflect.Type

import pl.droidsonroids.jspoon.annotation.Selector

/**
 * A page of list items together with the marker of the next page, used for pagination.
 */
@Keep
class GenreSource {
    /**
     * Null when the page has no load-more link, which marks the last page.
     */
    @Selector(value = "a.load_more", attr = "data-next-page")
    var nextPage: String? = null

    @Expose
    @SerializedName("list")
    @Selector("li.item")
    var list: List<ListItem> = emptyList()

    companion object {
        // Gson type for deserializing a whole GenreSource.
        val itemType: Type = object : TypeToken<GenreSource>() {}.type
    }
}
