/*
 * Gson model of one page of a paged JSON response, holding the entries under results and the total
 * page count.
 */
package com.syviro.kingred.sources

import androidx.annotation.Keep

import com.google.gson.annotations.Expose
import com.google.gson.annotations.SerializedName

@Keep
data class GenreSourceApi(
    @Expose
    @SerializedName("results")
    val results: List<ListItemApi>,
    @Expose
    @SerializedName("total_pages")
    val totalPages: Int
)
