/*
 * Normalizes a gounlimited link to its embed page, then fetches and unpacks the page's scripts. It
 * finds the JSON array passed to a .src([...]) call and maps each object's res and src to a
 * Quality such as "720p". The result is marked unsuccessful when the only source is the player's
 * small3.mp4 placeholder.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.PageUnpacker
import app.js.Quality
import app.js.jsonObjects
import org.json.JSONArray

class GoUnlimitedExtractor : LinkDecoder {
    override val name: String? get() {
        return null
    }

    override fun canHandle(link: String): Boolean {
        return link.contains("gounlimited.to")
    }

    override suspend fun fetchLink(context: Context, url: String): DecodeResult {
        val link = if (url.contains("/embed-")) {
            url
        } else {
            // Convert watch URL to embed URL
            val id = url.trim()
            val normalized = id.trimEnd('/')
            val regex = Regex("gounlimited\\.to/\\w+$")
            // A link ending in gounlimited.to/abc becomes gounlimited.to/embed-abc.html; otherwise
            // the last path segment plus .html is kept.
            val embedId = if (regex.containsMatchIn(normalized)) {
                // Fully formed but not an embed url
                normalized.replace(".to/", ".to/embed-")
            } else {
                val lastId = normalized.substringAfterLast("/")
                lastId.replace(".to/", ".to/embed-")
            }
            embedId + ".html"
        }
        // Extract video sources from unpacked JS
        val quals = mutableListOf<Quality>()
        val html = PageUnpacker.fetchAndUnpack(context, link)
        // The greedy .* reaches the last "}]" on the same line, so every object in the array is
        // captured.
        val regex = Regex("\\.src\\((\\[\\{.*\\}\\])").find(html)
        val data = regex?.destructured?.component1()
        val jsonObjects: JSONArray = JSONArray(data)

        for (i in jsonObjects.jsonObjects()) {
            // res is read as an integer, so 720 gives "720p"; src is used unchanged.
            val general = i.getInt("res").toString() + "p"
            val link = i.getString("src")
            quals.add(Quality(general, link))
        }

        // A lone placeholder clip means the page served the player's error video instead of real
        // sources.
        val mediaerror = quals.size == 1 && quals[0].link.contains("videojs7/small3.mp4")

        return DecodeResult(quals, !mediaerror)
    }
}
