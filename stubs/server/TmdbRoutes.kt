// Stand-in for the TMDB hosts the app reads: the site's details, search and list pages (www.themoviedb.org,
// scraped with the jspoon models of com.syviro.kingred.sources), the v4 list API (api.themoviedb.org,
// GenreSourceApi/ListItemApi) and the poster images (image.tmdb.org and www.themoviedb.org /t/p/).
package stubs.server

import java.io.File
import java.net.URLEncoder
import org.json.JSONArray
import org.json.JSONObject

/**
 * Registers built-in handlers on StandInServer that render the made-up titles of titles.json as
 * TMDB's details, search and list pages, its v4 list JSON and its poster images, paging each list
 * with Titles.page and Titles.pages (page 1 when the query has none). Unlike TMDB, the v4 list API
 * here checks no Authorization header and pages hold six items rather than twenty. Every size of a
 * known poster or backdrop returns the same poster.png bytes, and any id or image file absent from
 * titles.json gives a 404.
 */
object TmdbRoutes : RouteFile {
    private const val SITE = "www.themoviedb.org"
    const val IMAGES = "https://image.tmdb.org/t/p"

    private val png by lazy { File(StandInServer.dir, "poster.png").readBytes() }

    override fun install(server: StandInServer) {
        server.builtIn(SITE, "/movie/") { details(it) }
        server.builtIn(SITE, "/tv/") { details(it) }
        server.builtIn(SITE, "/search") { search(it) }
        server.builtIn(SITE, "/list/") { listPage(it) }
        server.builtIn("api.themoviedb.org", "/4/list/") { listApi(it) }
        for (host in listOf("image.tmdb.org", SITE)) server.builtIn(host, "/t/p/") { poster(it) }
    }

    private fun notFound() = Response("Not found", "text/plain", 404)

    private fun page(request: Request) = request.query["page"]?.toIntOrNull() ?: 1

    private fun esc(text: String) = text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")

    private fun html(title: String, body: String) =
        Response("<!DOCTYPE html>\n<html lang=\"es\"><head><meta charset=\"utf-8\"><title>${esc(title)}</title>$body</html>\n")

    /** /movie/<id> or /tv/<id>[-slug]: ItemDetails reads the poster, og:image, div.title h2 and div.overview p. */
    private fun details(request: Request): Response {
        val type = request.path.split('/')[1]
        val id = request.path.split('/')[2].takeWhile { it.isDigit() }.toIntOrNull() ?: return notFound()
        val t = Titles.find(type, id) ?: return notFound()
        return html(
            t.name,
            """<meta property="og:image" content="${t.backdrop.removePrefix("/")}"></head><body>
<section class="header"><div class="poster"><div class="image_content">
<img class="poster" src="$IMAGES/w300_and_h450_bestv2${t.poster}" alt="${esc(t.name)}"></div></div>
<div class="title"><h2>${esc(t.name)}</h2><span class="release_date">${t.year}</span></div>
<div class="genres">${esc(t.genres.joinToString(", "))}</div>
<div class="overview"><h3>Resumen</h3><p>${esc(t.overview)}</p></div></section></body>"""
        )
    }

    /** /search[/movie|/tv]?query=&page=: SearchList reads the cards of the shown results and the page after a.current. */
    private fun search(request: Request): Response {
        val shown = if (request.path.trimEnd('/').endsWith("/tv")) "tv" else "movie"
        val query = request.query["query"].orEmpty()
        val page = page(request)
        val blocks = listOf("movie", "tv").joinToString("\n") { type ->
            val found = Titles.search(type, query)
            val cards = Titles.page(found, page).joinToString("\n") {
                """<div class="card v4"><div class="image"><div class="poster"><a href="${it.link}">""" +
                    """<img src="$IMAGES/w94_and_h141_bestv2${it.poster}" alt="${esc(it.name)}"></a></div></div>""" +
                    """<div class="details"><a href="${it.link}"><h2>${esc(it.name)}</h2></a>""" +
                    """<span class="release_date">${it.year}</span><p>${esc(it.overview)}</p></div></div>"""
            }
            val links = (1..Titles.pages(found)).joinToString(" ") {
                val current = if (it == page) " class=\"current\"" else ""
                """<a$current href="/search/$type?query=${URLEncoder.encode(query, "UTF-8")}&amp;page=$it">$it</a>"""
            }
            val hide = if (type == shown) "" else " hide"
            "<div class=\"search_results $type$hide\"><div class=\"results\">\n$cards\n</div>" +
                "<div class=\"pagination\">$links</div></div>"
        }
        return html(query, "</head><body><main>\n$blocks\n</main></body>")
    }

    /** /list/<id>?page=: GenreSource reads li.item (link and image) and a.load_more's data-next-page. */
    private fun listPage(request: Request): Response {
        val titles = Titles.inList(request.path.split('/')[2])
        if (titles.isEmpty()) return notFound()
        val page = page(request)
        val items = Titles.page(titles, page).joinToString("\n") {
            """<li class="item"><a href="${it.link}"><img src="$IMAGES/w300_and_h450_bestv2${it.poster}" alt="${esc(it.name)}"></a>""" +
                """<a class="title" href="${it.link}">${esc(it.name)}</a></li>"""
        }
        val more = if (page < Titles.pages(titles)) "<a class=\"load_more\" data-next-page=\"${page + 1}\">Más</a>" else ""
        return html("Lista", "</head><body><ul class=\"list\">\n$items\n</ul>$more</body>")
    }

    /** /4/list/<id>?page=: GenreSourceApi reads results (id, media_type, poster_path) and total_pages. */
    private fun listApi(request: Request): Response {
        val id = request.path.removePrefix("/4/list/").trimEnd('/')
        val titles = Titles.inList(id)
        if (titles.isEmpty()) {
            return Response(JSONObject().put("success", false).put("status_message", "list $id not found").toString(), "application/json", 404)
        }
        val page = page(request)
        val results = JSONArray()
        Titles.page(titles, page).forEach {
            results.put(
                JSONObject().put("id", it.id).put("media_type", it.type).put("poster_path", it.poster)
                    .put(if (it.type == "movie") "title" else "name", it.name).put("overview", it.overview)
                    .put("backdrop_path", it.backdrop)
            )
        }
        val json = JSONObject().put("id", id).put("page", page).put("results", results)
            .put("total_pages", Titles.pages(titles)).put("total_results", titles.size)
        return Response(json.toString(), "application/json")
    }

    /** /t/p/<size>/<file>: one solid placeholder for every poster or backdrop of titles.json. */
    private fun poster(request: Request): Response =
        if (Titles.isImage(request.path.substringAfterLast('/'))) Response(body = png, type = "image/png") else notFound()
}
