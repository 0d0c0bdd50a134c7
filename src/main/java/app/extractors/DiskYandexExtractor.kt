/*
 * Reads a public Yandex Disk page, parses the JSON embedded in its store-prefetch script and
 * returns one quality per listed video stream. Each attempt uses a fresh user agent from the
 * shuffled list. Any exception in an attempt is printed and the next attempt runs. If all three
 * fail, an empty DecodeResult is returned.
 */
package app.extractors

import android.content.Context
import app.js.DecodeResult
import app.js.LinkDecoder
import app.js.Quality
import app.js.UserAgentRepository
import app.js.jsonObjects
import kotlinx.coroutines.delay
import org.json.JSONObject
import org.jsoup.Jsoup
import org.jsoup.nodes.DataNode

class DiskYandexExtractor : LinkDecoder {

    override val name: String?
        get() = null

    override fun canHandle(link: String): Boolean {
        return link.contains("disk.yandex.com")
    }

    override suspend fun fetchLink(context: Context, link: String): DecodeResult {
        // up to three attempts, waiting a second after each failed one
        repeat(3) {
            try {
                val doc = Jsoup
                    .connect(link)
                    .userAgent(UserAgentRepository.getShuffledUserAgents().first())
                    .get()

                // Indexing with [0] throws when the script tag holds no data node, and that
                // failure falls through to the retry.
                val text = doc
                    .select("script#store-prefetch")
                    .flatMap { it.childNodes().filterIsInstance<DataNode>() }[0]
                    .wholeData

                val json = JSONObject(text)
                    .getJSONObject("resources")
                // Only the first resource under "resources" is read; any others are ignored.
                val firstKey = json.keys().asSequence().toList().first()
                val videos = json
                    .getJSONObject(firstKey)
                    .getJSONObject("videoStreams")
                    .getJSONArray("videos")

                val qualities = ArrayList<Quality>()
                for (item in videos.jsonObjects()) {
                    // The stream's "dimension" value is the quality label and "url" its source;
                    // getString throws if either key is missing, failing the whole attempt.
                    val (label, src) = item.getString("dimension") to item.getString("url")
                    qualities.add(Quality(label, src))
                }
                // Because repeat's lambda is inline, this returns from fetchLink itself, so the
                // delay below only runs after a failed attempt.
                return DecodeResult(qualities)

            } catch (e: Exception) {
                e.printStackTrace()
            }

            delay(1000)

        }

        // Reached only when all three attempts threw.
        return DecodeResult()
    }

}
