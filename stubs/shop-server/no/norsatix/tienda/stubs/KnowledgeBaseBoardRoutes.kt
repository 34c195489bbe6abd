// Part of the chat stand-in (not the real server): the knowledge base's board, from the same data file as the articles
// (stubs/shop-server/knowledge-base.json). GET /categories gives the categories (id, name, parent: null for a top one);
// GET /categories/{id}/articles?page=N the N-th page (from 1) of the category's articles, PAGE_SIZE a page, with the
// page and the count of pages (404 for an unknown category, 400 for a page out of range). While [down] (start:
// -Dchat.knowledge.base.board=down) both fail with 500.
package no.norsatix.tienda.stubs

import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import okhttp3.HttpUrl
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class KnowledgeBaseBoardRoutes(dataFile: File) {
    private val data = Json.parseToJsonElement(dataFile.readText()).jsonObject
    private val categories = data["categories"]!!.jsonArray.map { it.jsonObject }
    private val articles = data["articles"]!!.jsonArray.map { it.jsonObject }

    @Volatile var down = System.getProperty("chat.knowledge.base.board") == "down"

    /** The answer to a board request, or null for any other path. */
    fun dispatch(request: RecordedRequest): MockResponse? {
        val url = request.requestUrl ?: return null
        val path = url.pathSegments
        if (path.firstOrNull() != "categories" || request.method != "GET") return null
        if (down) return MockResponse().setResponseCode(500)
        if (path.size == 1) {
            val json = buildJsonObject { put("categories", data["categories"]!!) }
            return MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString())
        }
        if (path.size != 3 || path[2] != "articles" || categories.none { it["id"]!!.jsonPrimitive.content == path[1] }) {
            return MockResponse().setResponseCode(404)
        }
        return articlePage(articles.filter { it["category"]!!.jsonPrimitive.content == path[1] }, url)
    }

    companion object {
        const val PAGE_SIZE = 2

        /** The page that [url]'s `page` asks for (from 1) of [list]: its articles (id, title, url), the page and the count of pages; 400 out of range. */
        fun articlePage(list: List<JsonObject>, url: HttpUrl): MockResponse {
            val pages = maxOf(1, (list.size + PAGE_SIZE - 1) / PAGE_SIZE)
            val page = url.queryParameter("page")?.toIntOrNull() ?: 1
            if (page !in 1..pages) return MockResponse().setResponseCode(400)
            val json = buildJsonObject {
                putJsonArray("articles") {
                    list.drop((page - 1) * PAGE_SIZE).take(PAGE_SIZE).forEach { article ->
                        val id = article["id"]!!.jsonPrimitive.content
                        add(buildJsonObject {
                            put("id", id)
                            put("title", article["title"]!!)
                            put("url", url.newBuilder().encodedPath("/articles/$id").query(null).build().toString())
                        })
                    }
                }
                put("page", page)
                put("pages", pages)
            }
            return MockResponse().setHeader("Content-Type", "application/json").setBody(json.toString())
        }
    }
}
