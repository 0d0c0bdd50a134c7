/*
 * Holds one search-result card's link and poster image, filled from HTML by jspoon selectors, with
 * a DiffUtil callback for list adapters.
 */
package com.syviro.kingred.sources

import androidx.annotation.Keep
import androidx.recyclerview.widget.DiffUtil
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
data class SearchItem(
    @field:Selector(value = "a", attr = "href")
    var link: String = "",
    @field:Selector(value = "div[class*=poster] img", attr = "src")
    var image: String = ""
) {
    companion object {
        @JvmField
        val DIFF = object : DiffUtil.ItemCallback<SearchItem>() {
            // Both checks use data-class equality over link and image.
            override fun areItemsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem
            override fun areContentsTheSame(oldItem: SearchItem, newItem: SearchItem) = oldItem == newItem
        }
    }
}
