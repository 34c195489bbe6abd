// Part of the chat stand-in (not the real server): the knowledge base's article search, over the same data file as the
// articles (stubs/shop-server/knowledge-base.json). GET /articles/search?q=TEXT&page=N gives the N-th page (from 1) of the
// articles whose title or body holds TEXT (any case), paged as the board's (KnowledgeBaseBoardRoutes.articlePage; 400
// without q or for a page out of range). The next [failures] searches (start: -Dchat.knowledge.base.search.failures=N)
// fail with 500.
package no.norsatix.tienda.stubs

import java.io.File
import java.util.concurrent.atomic.AtomicInteger
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

class KnowledgeBaseSearchRoutes(dataFile: File) {
    private val articles = Json.parseToJsonElement(dataFile.readText()).jsonObject["articles"]!!.jsonArray.map { it.jsonObject }

    val failures = AtomicInteger(Integer.getInteger("chat.knowledge.base.search.failures", 0))

    /** The answer to a search request, or null for any other path. */
    fun dispatch(request: RecordedRequest): MockResponse? {
        val url = request.requestUrl ?: return null
        if (url.pathSegments != listOf("articles", "search") || request.method != "GET") return null
        val query = url.queryParameter("q")?.trim().orEmpty()
        if (query.isEmpty()) return MockResponse().setResponseCode(400)
        if (failures.getAndUpdate { maxOf(0, it - 1) } > 0) return MockResponse().setResponseCode(500)
        val found = articles.filter { article ->
            listOf("title", "body").any { article[it]!!.jsonPrimitive.content.contains(query, ignoreCase = true) }
        }
        return KnowledgeBaseBoardRoutes.articlePage(found, url)
    }
}
