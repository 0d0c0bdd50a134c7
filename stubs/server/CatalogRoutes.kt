// Stand-in for the catalogue's own service (catalog.example, R.string.catalog_url), read by
// app.catalog.GenrePagingSource through api.CatalogService: the made-up titles of titles.json by kind and
// category, a page at a time. The categories are the "catalog" table of titles.json (category -> list id).
package stubs.server

import java.io.File
import org.json.JSONArray
import org.json.JSONObject

object CatalogRoutes : RouteFile {
    private val categories by lazy { JSONObject(File(StandInServer.dir, "titles.json").readText()).getJSONObject("catalog") }

    override fun install(server: StandInServer) {
        server.builtIn("catalog.example", "/api/") { catalog(it) }
    }

    /**
     * /api/<movies|series>?genre=&page=&sort=: {"total_pages", "<movies|series>": [{"tmdb_id", "poster_url"}]};
     * without a genre every title of the kind, an unknown genre or kind is a 404.
     */
    private fun catalog(request: Request): Response {
        val kind = request.path.removePrefix("/api/").trimEnd('/')
        val kinds = categories.optJSONObject(kind) ?: return notFound()
        val type = if (kind == "series") "tv" else "movie"
        val genre = request.query["genre"]
        val titles = if (genre == null) Titles.all.filter { it.type == type }
            else Titles.inList(kinds.optString(genre).ifEmpty { return notFound() }).filter { it.type == type }
        val page = request.query["page"]?.toIntOrNull() ?: 1
        val items = JSONArray(Titles.page(titles, page).map {
            JSONObject().put("tmdb_id", it.id).put("title", it.name).put("poster_url", "${TmdbRoutes.IMAGES}/w500${it.poster}")
        })
        return Response(JSONObject().put("page", page).put("total_pages", Titles.pages(titles)).put(kind, items).toString(), "application/json")
    }

    private fun notFound() = Response("{\"error\":\"not found\"}", "application/json", 404)
}
