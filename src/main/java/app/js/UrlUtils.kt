/*
 * String and JSON helpers for handling links.
 */
package app.js

import java.io.IOException
import org.json.JSONArray
import org.json.JSONObject
import org.jsoup.Jsoup

fun String.ensureHttps() = if (!startsWith("http"))
    "https:$this"
else this

fun String.containsAny(vararg list: String) = list.any { it in this }

fun JSONArray.jsonObjects() = (0 until length()).asSequence().map { get(it) as JSONObject }.iterator()

@Throws(IOException::class)
fun String.resolveFinalUrl(): String {
    var finalText = this
    finalText = Jsoup.connect(finalText)
        .ignoreContentType(true)
        .ignoreHttpErrors(true)
        .followRedirects(true)
        .execute()
        .url()
        .toString()
    return finalText
}
