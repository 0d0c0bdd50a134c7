/*
 * Parses the sources array of a JSON object into StreamSource entries, one per source that carries
 * a language.
 */
package app.catalog

import app.js.jsonObjects
import org.json.JSONObject

class MediaSources(val id: String, val title: String, val category: String?, jsonObject: JSONObject) {
    val sources = ArrayList<StreamSource>()

    init {
        val sources = jsonObject.getJSONArray("sources")
        sources.jsonObjects().forEach {
            // The idioma key wins over language, and an entry with neither is skipped; a missing
            // url throws.
            if (it.has("idioma")) {
                val name = it.getString("idioma")
                val link = it.getString("url")
                this.sources.add(StreamSource(name, link))
            } else if (it.has("language")) {
                val name = it.getString("language")
                val link = it.getString("url")
                this.sources.add(StreamSource(name, link))
            }
        }
    }
}
