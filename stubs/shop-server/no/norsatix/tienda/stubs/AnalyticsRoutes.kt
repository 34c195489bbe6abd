// Part of the stand-in shop server (not the real server): the analytics collector the tracker sends to
// (the tracker protocol's POST form), which checks each event and keeps it for runs and tests to read
// back, and the token the marketing SDK gets for the signed-in user.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.Json

/** One event as collected: its schema, the name in that schema, its data and contexts (schema to data). */
class CollectedEvent(val id: String, val schema: String, val name: String, val data: JsonObject, val contexts: List<Pair<String, JsonObject>>) {
    fun json() = buildJsonObject {
        put("id", JsonPrimitive(id))
        put("schema", JsonPrimitive(schema))
        put("name", JsonPrimitive(name))
        put("data", data)
        put("contexts", JsonArray(contexts.map { (s, d) -> buildJsonObject { put("schema", JsonPrimitive(s)); put("data", d) } }))
    }

    /** The data of the context whose schema names [name] (e.g. "location_context"). */
    fun context(name: String): JsonObject? = contexts.firstOrNull { it.first.split('/').getOrNull(1) == name }?.second
}

class Collector {
    val events = ArrayList<CollectedEvent>()
    /** Why each payload that failed the checks was refused. */
    val rejected = ArrayList<String>()

    fun named(name: String) = synchronized(this) { events.filter { it.name == name } }

    /** Checks and keeps each payload of a batch; a payload sent again (same event id) is kept once. */
    fun collect(batch: JsonObject) {
        require(batch.str("schema")?.startsWith(PAYLOAD) == true) { "not a payload_data batch" }
        batch["data"]!!.jsonArray.forEach { element ->
            runCatching { event(element.jsonObject) }
                .onSuccess { e -> synchronized(this) { if (events.none { it.id == e.id }) events += e } }
                .onFailure { synchronized(this) { rejected += it.message ?: "bad payload" } }
        }
    }

    private fun event(payload: JsonObject): CollectedEvent {
        val id = requireNotNull(payload.str("eid")?.takeIf { it.isNotBlank() }) { "no event id" }
        require(payload.str("e") == "ue") { "$id: not a self-describing event" }
        val envelope = Json.parseToJsonElement(requireNotNull(payload.str("ue_pr")) { "$id: no event" }).jsonObject
        require(envelope.str("schema")?.startsWith(UNSTRUCT) == true) { "$id: not an unstruct_event" }
        val (schema, data) = selfDescribing(envelope["data"], id)
        val contexts = payload.str("co")?.let { co ->
            val all = Json.parseToJsonElement(co).jsonObject
            require(all.str("schema")?.startsWith(CONTEXTS) == true) { "$id: not a contexts list" }
            all["data"]!!.jsonArray.map { selfDescribing(it, id) }
        }.orEmpty()
        return CollectedEvent(id, schema, IGLU.find(schema)!!.groupValues[2], data, contexts)
    }

    /** A schema (an Iglu URI) and an object of data. */
    private fun selfDescribing(element: JsonElement?, id: String): Pair<String, JsonObject> {
        val json = requireNotNull(element as? JsonObject) { "$id: not self-describing" }
        val schema = json.str("schema").orEmpty()
        require(IGLU.matches(schema)) { "$id: bad schema '$schema'" }
        return schema to requireNotNull(json["data"] as? JsonObject) { "$id: $schema has no data object" }
    }

    private companion object {
        const val PAYLOAD = "iglu:com.snowplowanalytics.snowplow/payload_data/"
        const val UNSTRUCT = "iglu:com.snowplowanalytics.snowplow/unstruct_event/"
        const val CONTEXTS = "iglu:com.snowplowanalytics.snowplow/contexts/"
        val IGLU = Regex("^iglu:([\\w.-]+)/(\\w+)/jsonschema/\\d+-\\d+-\\d+$")
    }
}

object AnalyticsRoutes {

    fun install(server: ShopServer): Collector {
        val collector = Collector()
        server.route("POST /com.snowplowanalytics.snowplow/tp2") { request ->
            collector.collect(request.body!!.jsonObject)
            ok(null)
        }
        // What was collected, oldest first; ?name= keeps the events of that name.
        server.route("GET /collector/events/") { request ->
            val events = synchronized(collector) { collector.events.toList() }
            ok(JsonArray(events.filter { request.query["name"] in listOf(null, it.name) }.map { it.json() }))
        }
        server.route("GET /api/v1/user/iterable-token/") { request ->
            val user = server.state.user(request.session) ?: return@route Response(401, ShopState.error("not signed in"))
            ok(buildJsonObject { put("token", JsonPrimitive("iterable-" + user.str("id") + "-" + request.session.hashCode().toUInt())) })
        }
        return collector
    }
}
