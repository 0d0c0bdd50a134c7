// Stand-in data for the outside catalogue hosts: the made-up titles of titles.json that the built-in
// routes render as the TMDB site's pages, the TMDB list API and the search API.
package stubs.server

import java.io.File
import java.text.Normalizer
import org.json.JSONObject

/** A made-up title; [type] is "movie" or "tv" (series and novels), [lists] the list ids it belongs to. */
class Title(
    val id: Int,
    val type: String,
    val name: String,
    val overview: String,
    val year: Int,
    val genres: List<String>,
    val lists: List<String>,
    val poster: String,
    val backdrop: String
) {
    val link get() = "/$type/$id"
}

object Titles {
    /** Items per page of every paged answer (lists and searches). */
    const val PAGE_SIZE = 6

    val all: List<Title> by lazy {
        val array = JSONObject(File(StandInServer.dir, "titles.json").readText()).getJSONArray("titles")
        (0 until array.length()).map { i ->
            val o = array.getJSONObject(i)
            fun strings(key: String) = o.getJSONArray(key).let { a -> (0 until a.length()).map { a.getString(it) } }
            Title(
                o.getInt("id"), o.getString("type"), o.getString("name"), o.getString("overview"), o.getInt("year"),
                strings("genres"), strings("lists"), o.getString("poster"), o.getString("backdrop")
            )
        }
    }

    fun find(type: String, id: Int): Title? = all.firstOrNull { it.type == type && it.id == id }

    fun inList(listId: String): List<Title> = all.filter { listId in it.lists }

    /** Titles of [type] whose name holds [query], ignoring case and accents; every title of [type] for "". */
    fun search(type: String, query: String): List<Title> =
        all.filter { it.type == type && fold(it.name).contains(fold(query.trim())) }

    fun fold(text: String) = Normalizer.normalize(text, Normalizer.Form.NFD).replace(Regex("\\p{M}"), "").lowercase()

    fun pages(items: List<*>) = (items.size + PAGE_SIZE - 1) / PAGE_SIZE

    /** Page [page] (from 1) of [items]; empty past the end. */
    fun <T> page(items: List<T>, page: Int): List<T> = items.drop((page - 1).coerceAtLeast(0) * PAGE_SIZE).take(PAGE_SIZE)

    /** Whether [file] (e.g. "p9101.png") is the poster or backdrop of a title. */
    fun isImage(file: String) = all.any { it.poster == "/$file" || it.backdrop == "/$file" }
}
