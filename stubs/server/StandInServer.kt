// Stand-in for the outside web hosts the app fetches from (the TMDB site, API and image host, the search
// API, the time API, the update host and, added by their helpers, the video hosts): one HTTP(S) server on
// 127.0.0.1:80 and :443 that picks its answer by the Host header. A run reaches it through the names of
// hosts.txt, which the build maps to 127.0.0.1 (target/stand-in/hosts, -Djdk.net.hosts.file) and writes
// into a self-signed certificate (target/stand-in/stand-in.jks, also the run's -Djavax.net.ssl.trustStore).
package stubs.server

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import com.sun.net.httpserver.HttpsConfigurator
import com.sun.net.httpserver.HttpsServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLConnection
import java.net.URLDecoder
import java.security.KeyStore
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import javax.net.ssl.KeyManagerFactory
import javax.net.ssl.SSLContext

class Request(
    val method: String,
    val host: String,
    val path: String,
    val query: Map<String, String>,
    val headers: Map<String, String>,
    val body: ByteArray
)

class Response(
    val status: Int = 200,
    val body: ByteArray,
    val type: String,
    val headers: Map<String, String> = emptyMap()
) {
    constructor(text: String, type: String = "text/html; charset=utf-8", status: Int = 200, headers: Map<String, String> = emptyMap()) :
        this(status, text.toByteArray(), type, headers)
}

/** One file of built-in routes for a family of hosts; each is listed in [StandInServer.routeFiles]. */
interface RouteFile {
    fun install(server: StandInServer)
}

object StandInServer {
    /** The built-in route files, one per host family: a new host family adds its file here. */
    private val routeFiles = listOf<RouteFile>(TmdbRoutes, SearchRoutes, CatalogRoutes, TimeRoutes)

    /** Folder of titles.json, poster.png and www/<host>/<path> (the working directory is the project's). */
    val dir = File(System.getProperty("stand-in.dir") ?: "stubs/server")

    private class Route(val host: String, val prefix: String, val handler: (Request) -> Response)

    private val builtIns = CopyOnWriteArrayList<Route>()
    private val routes = CopyOnWriteArrayList<Route>()
    private val pages = CopyOnWriteArrayList<Pair<URI, Response>>()
    private var servers: List<HttpServer> = emptyList()

    // Each Robolectric sandbox loads its own copy of this object: the one that starts last takes the ports
    // over, through a closer kept where every class loader sees it.
    private const val HOLDER = "stubs.server.running"
    private val closer = AutoCloseable { servers.forEach { it.stop(0) }; servers = emptyList() }

    init {
        routeFiles.forEach { it.install(this) }
    }

    @Synchronized
    fun start(): StandInServer {
        val properties = System.getProperties()
        if (servers.isNotEmpty() && properties[HOLDER] === closer) return this
        (properties[HOLDER] as? AutoCloseable)?.close()
        val executor = Executors.newCachedThreadPool { Thread(it, "stand-in").apply { isDaemon = true } }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 80), 50)
        val https = HttpsServer.create(InetSocketAddress("127.0.0.1", 443), 50)
        https.httpsConfigurator = HttpsConfigurator(sslContext())
        servers = listOf(http, https)
        servers.forEach {
            it.executor = executor
            it.createContext("/") { exchange -> serve(exchange) }
            it.start()
        }
        properties[HOLDER] = closer
        return this
    }

    /** A test's or part's own handler for [host]; the longest matching path prefix wins. */
    fun route(host: String, pathPrefix: String, handler: (Request) -> Response) {
        routes += Route(host.lowercase(), pathPrefix, handler)
    }

    /** A fixed answer for one URL; when the URL has a query, a request must carry those parameters too. */
    fun page(url: String, body: String, type: String = "text/html; charset=utf-8") {
        pages += URI(url) to Response(body, type)
    }

    /** Drops what [route] and [page] added; the built-in routes stay. */
    fun reset() {
        routes.clear()
        pages.clear()
    }

    /** Used by the route files. */
    fun builtIn(host: String, pathPrefix: String, handler: (Request) -> Response) {
        builtIns += Route(host.lowercase(), pathPrefix, handler)
    }

    fun answer(request: Request): Response {
        pages.lastOrNull { (uri, _) ->
            uri.host.equals(request.host, true) && uri.path == request.path &&
                parseQuery(uri.rawQuery).all { (k, v) -> request.query[k] == v }
        }?.let { return it.second }
        val route = (routes.reversed() + builtIns.reversed())
            .filter { it.host == request.host && request.path.startsWith(it.prefix) }
            .maxByOrNull { it.prefix.length }
        if (route != null) return route.handler(request)
        return file(request) ?: Response("Not found", "text/plain", 404).also {
            System.err.println("stand-in: 404 ${request.method} ${request.host}${request.path}")
        }
    }

    /** www/<host>/<path>, index.html for a folder. */
    private fun file(request: Request): Response? {
        val root = File(dir, "www/${request.host}").canonicalFile
        var file = File(root, request.path).canonicalFile
        if (file.isDirectory) file = File(file, "index.html")
        if (!file.isFile || !file.path.startsWith(root.path)) return null
        return Response(body = file.readBytes(), type = typeOf(file.name))
    }

    fun typeOf(name: String): String = when (name.substringAfterLast('.')) {
        "apk" -> "application/vnd.android.package-archive"
        "json" -> "application/json"
        "html" -> "text/html; charset=utf-8"
        "txt" -> "text/plain; charset=utf-8"
        else -> URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
    }

    private fun serve(exchange: HttpExchange) {
        val response = try {
            val headers = TreeMap<String, String>(String.CASE_INSENSITIVE_ORDER)
            exchange.requestHeaders.forEach { (k, v) -> headers[k] = v.first() }
            val request = Request(
                exchange.requestMethod,
                headers["Host"].orEmpty().substringBefore(':').lowercase(),
                exchange.requestURI.path,
                parseQuery(exchange.requestURI.rawQuery),
                headers,
                exchange.requestBody.readBytes()
            )
            answer(request)
        } catch (e: Exception) {
            e.printStackTrace()
            Response(e.toString(), "text/plain", 500)
        }
        exchange.responseHeaders.add("Content-Type", response.type)
        response.headers.forEach { (k, v) -> exchange.responseHeaders.add(k, v) }
        val head = exchange.requestMethod == "HEAD" || response.body.isEmpty()
        exchange.sendResponseHeaders(response.status, if (head) -1 else response.body.size.toLong())
        if (!head) exchange.responseBody.use { it.write(response.body) }
        exchange.close()
    }

    private fun parseQuery(raw: String?): Map<String, String> =
        raw.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            URLDecoder.decode(it.substringBefore('='), "UTF-8") to URLDecoder.decode(it.substringAfter('=', ""), "UTF-8")
        }

    /** The certificate of the build (the same file the run trusts), served with the JDK's own TLS. */
    private fun sslContext(): SSLContext {
        val path = System.getProperty("javax.net.ssl.trustStore") ?: "target/stand-in/stand-in.jks"
        val password = (System.getProperty("javax.net.ssl.trustStorePassword") ?: "stand-in").toCharArray()
        val keys = KeyStore.getInstance("JKS").apply { File(path).inputStream().use { load(it, password) } }
        val factory = KeyManagerFactory.getInstance("SunX509", "SunJSSE").apply { init(keys, password) }
        return SSLContext.getInstance("TLS", "SunJSSE").apply { init(factory.keyManagers, null, null) }
    }
}
