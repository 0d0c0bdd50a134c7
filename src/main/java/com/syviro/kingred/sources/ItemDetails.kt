/*
 * Details of one item, filled by jspoon from an HTML page. The title and overview come straight
 * from CSS selectors. The two images come from converters that receive the document root:
 * ImageScale enlarges the first poster image, and ImageCover builds a wide backdrop URL from the
 * last og:image meta tag.
 */
package com.syviro.kingred.sources

import androidx.annotation.Keep

import org.jsoup.nodes.Element

import pl.droidsonroids.jspoon.ElementConverter
import pl.droidsonroids.jspoon.annotation.Selector

@Keep
data class ItemDetails(
    @Selector(":root", converter = ImageScale::class) var imageSrc: String = "",
    @Selector(":root", converter = ImageCover::class) var imageCover: String = "",
    @Selector("div.title h2") var name: String = "",
    @Selector("div.overview p") var sinopsis: String = "",
) {

    @Keep
    class ImageCover @Keep constructor() : ElementConverter<String> {
        override fun convert(node: Element, selector: Selector): String {
            val image = node.select("meta[property=og:image]")
                .lastOrNull()
                ?.attr("content")
                ?.trim()
            return "https://image.tmdb.org/t/p/w1920_and_h800_multi_faces/$image"
        }
    }
    @Keep
    class ImageScale @Keep constructor() : ElementConverter<String> {
        override fun convert(node: Element, selector: Selector): String {
            val url = node
                .select("div.image_content img[src]")
                .first()
                ?.attr("src")
                ?.replace("w300_and_h450_bestv2", "w600_and_h900_bestv2")
            // Returns an empty string when no poster image matches.
            return url ?: ""
        }
    }
}
