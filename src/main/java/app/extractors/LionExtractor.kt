/*
 * Follows redirects to learn the final origin, then fetches and unpacks the page. It reads the
 * ordered list of HLS keys from a file: expression and scans the script with sourcePattern. A
 * plain file or src source is returned at once. Otherwise each HLS key maps to an m3u8 link, and
 * the links are probed in file order. The first link that answers within three seconds is
 * returned.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.containsAny
import org.jsoup.Jsoup

class LionExtractor : LinkDecoder {
    /**
     * The first alternative fills group 1 with a direct sources link; the second fills group 2
     * with the hlsN key and group 3 with an m3u8 link, and groups that do not take part come back
     * as empty strings.
     */
    val sourcePattern = Regex("sources:.?\\[\\{(?:file|src|hls\\d\"):\"([^\"]+)\"\\}?|(hls\\d)\":\"([^\"]+m3u8[^\"]*)")

    override val name: String? get() {
        return "lion"
    }

    override fun canHandle(link: String): Boolean {
        return link.containsAny("filelions.to", "streamvid.net", "filegram.to", "upload.do", "vidhidepro.com")
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        val request = Jsoup.connect(url)
        val redirectUrl = request.also { it.request().followRedirects(true) }
            .execute().url().toString()
        val base = redirectUrl.split("//").let {
            "${redirectUrl.substringBefore("//")}//${it[1].split("/").first()}"
        }
        // The page is fetched again from the original url, not the redirect target.
        val html = PageUnpacker.fetchAndUnpack(context, url)
        // "file:links.hls4||links.hls2," yields ["hls4", "hls2"], which sets the probing order;
        // without this expression the extraction fails.
        val hlsLinks = Regex("file:((?:links.hls\\d\\|?\\|?)*),")
            .find(html)?.let { res ->
                res.destructured.component1()
                    .split("||")
                    .map { it.replace("links.", "") }
            } ?: return DecodeResult(emptyList(), success = false)

        val values = sourcePattern
            .findAll(html)
            .toList()

        if (values.isEmpty()) {
            return DecodeResult(emptyList(), success = false)
        }

        val linkMap = mutableMapOf<String, String>()

        for (d in values) {
            // A direct link wins immediately, even if later matches carry HLS links.
            if (d.destructured.component1().isNotBlank()) {
                return DecodeResult(
                    listOf(Quality("default", d.destructured.component1()))
                )
            }

            var link = d.destructured.component3()
            val hlsId = d.destructured.component2()

            // Relative playlist paths are joined to the redirect origin.
            if (link.startsWith("/")) {
                link = base + link
            }

            // A repeated key keeps its last link.
            linkMap[hlsId] = link
        }

        // Try each HLS quality in order to find a working one
        for (value in hlsLinks) {
            val link = linkMap[value]
            if (link.isNullOrBlank()) continue
            try {
                val testReq = Jsoup.connect(link)
                // ignoreContentType lets Jsoup accept a non-HTML playlist response; execute throws
                // on an error status or timeout, and the catch moves on to the next key.
                testReq.request().also {
                    it.ignoreContentType(true)
                    it.timeout(3000)
                }
                testReq.execute()
                return DecodeResult(listOf(Quality("default", link)))
            } catch (_: Exception) { }
        }
        return DecodeResult(emptyList(), success = false)
    }
}
