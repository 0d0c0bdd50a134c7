/*
 * Parses visible search-result cards and the page number following the current pagination link.
 */
package com.syviro.kingred.sources

import androidx.annotation.Keep
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
class SearchList {
    @field:Selector("div.search_results:not(.hide) div[class*=card]")
    var list: List<SearchItem> = emptyList()

    @field:Selector(
        value = "div.search_results:not(.hide) div[class*=pagination] a.current + a[href]:matches(\\d+)",
        defValue = "-1"
    )
    var nextPage: Int = -1

    var isSuggestion = false
    /**
     * Null when no numeric next link matched (defValue -1) or the results are suggestions.
     */
    fun hasNextPage() = nextPage.takeIf { it >= 1 && !isSuggestion }
}
