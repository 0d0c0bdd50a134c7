// Stand-in for the search API (search.example), read by app.catalog.SearchRepository.search: the titles
// of titles.json whose name holds the query, a page at a time, and suggestions when none does.
package stubs.server

import org.json.JSONArray
import org.json.JSONObject

object SearchRoutes : RouteFile {
    override fun install(server: StandInServer) {
        server.builtIn("search.example", "/api/") { search(it) }
    }

    /**
     * /api/<movies|series>?query=&page=: {"total_pages", "<movies|series>": [{"tmdb_url", "poster_url"}]},
     * plus "suggestions" (titles of the kind that share a word with the query) when nothing matches.
     */
    private fun search(request: Request): Response {
        val kind = request.path.split('/').lastOrNull { it == "movies" || it == "series" }
            ?: return Response("Not found", "text/plain", 404)
        val type = if (kind == "series") "tv" else "movie"
        val query = request.query["query"].orEmpty()
        val page = request.query["page"]?.toIntOrNull() ?: 1
        val found = Titles.search(type, query)
        val json = JSONObject().put("page", page).put("total_pages", Titles.pages(found))
            .put(kind, items(Titles.page(found, page)))
        if (found.isEmpty()) {
            val words = Titles.fold(query).split(Regex("\\W+")).filter { it.length > 2 }
            json.put("suggestions", items(Titles.all.filter { t ->
                t.type == type && words.any { it in Titles.fold(t.name) || it in Titles.fold(t.overview) }
            }.take(Titles.PAGE_SIZE)))
        }
        return Response(json.toString(), "application/json")
    }

    private fun items(titles: List<Title>) = JSONArray(titles.map {
        JSONObject().put("tmdb_id", it.id).put("title", it.name)
            .put("tmdb_url", "https://www.themoviedb.org${it.link}")
            .put("poster_url", "${TmdbRoutes.IMAGES}/w94_and_h141_bestv2${it.poster}")
    })
}
