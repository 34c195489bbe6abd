// Part of the chat stand-in (not the real server): the knowledge base's articles, read from the data
// file stubs/shop-server/knowledge-base.json. GET /articles/{id} gives an article (404 for an id it does
// not have), POST /articles/{id}/feedback takes whether it helped ({"value": true|false}) and
// POST /articles/{id}/comment a comment ({"text"}, 400 when blank); both are kept in order.
package no.norsatix.tienda.stubs

import java.io.File
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class KnowledgeBaseRoutes(dataFile: File = File(System.getProperty("chat.knowledge.base", "stubs/shop-server/knowledge-base.json"))) {
    private val articles: Map<String, JsonObject> = Json.parseToJsonElement(dataFile.readText()).jsonObject["articles"]!!.jsonArray
        .associate { it.jsonObject["id"]!!.jsonPrimitive.content to it.jsonObject }

    val board = KnowledgeBaseBoardRoutes(dataFile)
    val search = KnowledgeBaseSearchRoutes(dataFile)

    /** Each feedback and comment received: "id: helpful|not helpful", "id: comment TEXT". */
    val received = CopyOnWriteArrayList<String>()

    fun title(id: String) = articles.getValue(id)["title"]!!.jsonPrimitive.content

    /** The answer to an article request, or null for any other path. */
    fun dispatch(request: RecordedRequest): MockResponse? {
        (board.dispatch(request) ?: search.dispatch(request))?.let { return it }
        val url = request.requestUrl ?: return null
        val path = url.pathSegments
        if (path.firstOrNull() != "articles" || path.size !in 2..3) return null
        val article = articles[path[1]] ?: return MockResponse().setResponseCode(404)
        return when {
            request.method == "GET" && path.size == 2 -> MockResponse().setHeader("Content-Type", "application/json").setBody(buildJsonObject {
                put("id", path[1])
                put("title", article["title"]!!.jsonPrimitive.content)
                put("url", url.toString().substringBefore('?'))
                put("raw", "<h1>${article["title"]!!.jsonPrimitive.content}</h1>" + article["body"]!!.jsonPrimitive.content)
            }.toString())
            request.method == "POST" && path.getOrNull(2) == "feedback" -> {
                val helpful = Json.parseToJsonElement(request.body.readUtf8()).jsonObject["value"]!!.jsonPrimitive.boolean
                received += "${path[1]}: " + if (helpful) "helpful" else "not helpful"
                MockResponse().setBody("{}")
            }
            request.method == "POST" && path.getOrNull(2) == "comment" -> {
                val text = Json.parseToJsonElement(request.body.readUtf8()).jsonObject["text"]?.jsonPrimitive?.content.orEmpty()
                if (text.isBlank()) return MockResponse().setResponseCode(400)
                received += "${path[1]}: comment $text"
                MockResponse().setBody("{}")
            }
            else -> MockResponse().setResponseCode(405)
        }
    }
}
