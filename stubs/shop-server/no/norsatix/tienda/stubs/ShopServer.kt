// Stand-in for the shop's HTTP API (not the real server): serves the endpoints the app's Retrofit
// interfaces call, computed from the catalogue data file and the state the requests build up.
package no.norsatix.tienda.stubs

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.jsonObject

/** One request as a route handler sees it: path parameters, query, session and JSON body. */
class Request(
    val method: String,
    val path: String,
    val params: Map<String, String>,
    val query: Map<String, String>,
    val session: String,
    val body: JsonElement?,
    /** The request's headers, names in lower case. */
    val headers: Map<String, String> = emptyMap(),
)

/** A handler's answer: status and JSON body (null for an empty body), or a [text] body of [contentType]. */
class Response(val status: Int, val body: JsonElement?, val contentType: String = "application/json", val text: String? = null)

/**
 * The server: routes are "METHOD /path/{param}/" patterns; state is a [ShopState] over the catalogue
 * at [catalogueFile]. [start] binds to a free port on localhost and returns the base address.
 */
class ShopServer(catalogueFile: File = File(System.getProperty("shop.catalogue", DEFAULT_CATALOGUE))) {

    val state = ShopState(Json.parseToJsonElement(catalogueFile.readText()).jsonObject)
    val orders = OrderBook(state)
    val complaints = ComplaintBook(state, orders)
    lateinit var shopLists: ShopListState
    private class Route(val method: String, val regex: Regex, val names: List<String>, val handler: (Request) -> Response)

    private val routes = ArrayList<Route>()
    private var server: HttpServer? = null

    /** Every path handled, for the log line of the start command. */
    val log = ArrayList<String>()

    init {
        ShopRoutes.install(this)
        OrderRoutes.install(this)
        ComplaintRoutes.install(this)
        shopLists = ShopListRoutes.install(this)
    }
    val recipes: RecipeState = RecipeRoutes.install(this)
    val dinners: DinnerState = DinnerRoutes.install(this)

    val accounts = UserRoutes.install(this)
    val perks = PerksRoutes.install(this)
    val delivery = DeliveryRoutes.install(this)
    val pushes = PushRoutes.install(this)
    val surveys = SurveyRoutes.install(this)
    init { WebPageRoutes.install(this) }
    val collector = AnalyticsRoutes.install(this)

    fun route(spec: String, handler: (Request) -> Response) {
        val (method, pattern) = spec.split(' ', limit = 2)
        val names = Regex("\\{(\\w+)}").findAll(pattern).map { it.groupValues[1] }.toList()
        val regex = Regex("^" + pattern.trimEnd('/').replace(Regex("\\{\\w+}"), "([^/]+)") + "/?$")
        routes += Route(method, regex, names, handler)
    }

    fun start(port: Int = 0): String {
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
        http.createContext("/") { exchange -> exchange.use { handle(it) } }
        http.start()
        server = http
        return "http://127.0.0.1:${http.address.port}/"
    }

    fun stop() {
        server?.stop(0)
        server = null
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.rawPath
        val query = exchange.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
            val (k, v) = (it.split('=', limit = 2) + "")
            decode(k) to decode(v)
        }
        val text = exchange.requestBody.readBytes().decodeToString()
        val session = exchange.requestHeaders.getFirst("Authorization")?.substringAfter(' ') ?: ANONYMOUS
        val response = synchronized(state) {
            val match = routes.firstNotNullOfOrNull { route ->
                route.regex.find(path)?.takeIf { route.method == exchange.requestMethod }?.let { route to it }
            }
            log += "${exchange.requestMethod} $path -> ${if (match == null) 404 else "ok"}"
            if (match == null) {
                Response(404, null)
            } else {
                val (route, found) = match
                val params = route.names.zip(found.groupValues.drop(1).map(::decode)).toMap()
                val body = text.takeIf { it.isNotBlank() }?.let { runCatching { Json.parseToJsonElement(it) }.getOrNull() }
                runCatching { route.handler(Request(exchange.requestMethod, path, params, query, session, body,
                    exchange.requestHeaders.entries.associate { it.key.lowercase() to it.value.first() })) }
                    .getOrElse { Response(400, ShopState.error(it.message ?: "bad request")) }
            }
        }
        val bytes = (response.text ?: response.body?.toString())?.encodeToByteArray() ?: ByteArray(0)
        exchange.responseHeaders.add("Content-Type", response.contentType)
        exchange.sendResponseHeaders(response.status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) exchange.responseBody.write(bytes)
    }

    private fun decode(s: String) = URLDecoder.decode(s, Charsets.UTF_8)

    companion object {
        const val DEFAULT_CATALOGUE = "stubs/shop-server/catalogue.json"
        const val ANONYMOUS = "anonymous"

        /** Runs the server alone: `port` (default a free one); prints the address. */
        @JvmStatic
        fun main(args: Array<String>) {
            val server = ShopServer()
            println(server.start(args.firstOrNull()?.toInt() ?: 0))
        }
    }
}

/** A JSON object body. */
fun ok(body: JsonElement?) = Response(200, body)

/** The text of a key's value; null when it is missing or JSON null. */
fun JsonObject.str(key: String): String? =
    (this[key] as? kotlinx.serialization.json.JsonPrimitive)?.takeUnless { it is kotlinx.serialization.json.JsonNull }?.content
