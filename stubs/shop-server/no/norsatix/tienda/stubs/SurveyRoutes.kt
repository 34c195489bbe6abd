// Part of the stand-in shop server (not the real server): surveys. The data file's `surveys` (each a
// question tree in the app's survey shape, its kind, its receipt and the answers that ask for a store
// review) and the answers each session sent: the receipt is computed from them.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.boolean
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.int
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/** The answers a session sent for a survey: picked answer ids, typed texts (question id to text), whether it ended. */
class SurveyAnswersSent(val answers: List<Int>, val texts: Map<Int, String>, val complete: Boolean)

class SurveyBook(private val state: ShopState) {

    private val surveys: Map<Int, JsonObject> =
        state.catalogue["surveys"]!!.jsonArray.associate { it.jsonObject["id"]!!.jsonPrimitive.int to it.jsonObject }

    /** The last answers each (session, survey id) sent, and the surveys dismissed unanswered. */
    val sent = LinkedHashMap<Pair<String, Int>, SurveyAnswersSent>()
    val dismissed = ArrayList<Pair<String, Int>>()

    fun survey(id: Int): JsonObject? = surveys[id]

    /** The survey a finished order asks for. */
    fun postShoppingId(): Int? = surveys.entries.firstOrNull { it.value.str("kind") == "post-shopping" }?.key

    /** The root question as the app reads it: the tree with the survey's id on the root. */
    fun detail(id: Int): JsonObject {
        val question = surveys[id]!!["question"]!!.jsonObject
        return buildJsonObject { put("survey", JsonObject(question + ("id" to JsonPrimitive(id)))) }
    }

    /**
     * Keeps [body]'s answers for [session] after checking them against the tree: each answer must
     * belong to a question asked (the root, or a follow-up of an answer picked), an exclusive answer
     * stands alone within its question, and each text names a question asked. Throws otherwise (400).
     */
    fun answer(session: String, id: Int, body: JsonObject): SurveyAnswersSent {
        val picked = body["answers"]?.jsonArray?.map { it.jsonPrimitive.int }.orEmpty()
        val asked = ArrayList<JsonObject>()
        fun ask(question: JsonObject) {
            asked += question
            question["answers"]?.jsonArray?.map { it.jsonObject }?.filter { it.id() in picked }
                ?.forEach { answer -> answer["questions"]?.jsonArray?.forEach { ask(it.jsonObject) } }
        }
        ask(surveys[id]!!["question"]!!.jsonObject)
        for (answerId in picked) {
            val question = asked.firstOrNull { q -> q.answerList().any { it.id() == answerId } }
                ?: error("answer $answerId is not one of the questions asked")
            val chosen = question.answerList().filter { it.id() in picked }
            require(chosen.size == 1 || chosen.none { it["exclusive"]?.jsonPrimitive?.boolean == true }) {
                "an exclusive answer of question ${question.qid()} was combined with others"
            }
        }
        val texts = body["answer_texts"]?.jsonArray.orEmpty().associate {
            val text = it.jsonObject
            text["question_id"]!!.jsonPrimitive.int to text.str("text")!!
        }
        require(texts.keys.all { qid -> asked.any { it.qid() == qid } }) { "a text names a question not asked" }
        val complete = body["complete"]?.jsonPrimitive?.boolean == true
        return SurveyAnswersSent(picked, texts, complete).also { sent[session to id] = it }
    }

    /** The receipt for [answers]: the last picked answer's receipt text or the survey's, a review request when one is picked. */
    fun receipt(id: Int, answers: SurveyAnswersSent): JsonObject {
        val survey = surveys[id]!!
        val all = ArrayList<JsonObject>()
        fun collect(question: JsonObject) {
            question.answerList().forEach { all += it; it["questions"]?.jsonArray?.forEach { q -> collect(q.jsonObject) } }
        }
        collect(survey["question"]!!.jsonObject)
        val base = survey["receipt"]!!.jsonObject
        val text = answers.answers.mapNotNull { id -> all.first { it.id() == id }.str("receipt") }.lastOrNull() ?: base.str("text")
        val review = survey["reviewAnswers"]?.jsonArray?.map { it.jsonPrimitive.int }.orEmpty().any { it in answers.answers }
        return JsonObject(base + ("text" to JsonPrimitive(text)) + ("should_trigger_review_request" to JsonPrimitive(review)))
    }

    /** A survey answered or dismissed is no longer offered as the home's pop-up. */
    fun done(id: Int) {
        if (state.pageSettings["survey_id"]?.jsonPrimitive?.content == id.toString()) state.pageSettings.remove("survey_id")
    }

    private fun JsonObject.answerList() = this["answers"]?.jsonArray?.map { it.jsonObject }.orEmpty()
    private fun JsonObject.id() = this["id"]!!.jsonPrimitive.int
    private fun JsonObject.qid() = this["question_id"]!!.jsonPrimitive.int
}

object SurveyRoutes {

    fun install(server: ShopServer): SurveyBook {
        val book = SurveyBook(server.state)
        fun known(request: Request): Int? = request.params["id"]!!.toIntOrNull()?.takeIf { book.survey(it) != null }
        server.route("GET /api/v1/surveys/{id}/detail/basic/") { request ->
            val id = known(request) ?: return@route Response(404, ShopState.error("no such survey"))
            ok(book.detail(id))
        }
        server.route("PATCH /api/v1/surveys/{id}/answer/") { request ->
            val id = known(request) ?: return@route Response(404, ShopState.error("no such survey"))
            val answers = book.answer(request.session, id, request.body!!.jsonObject)
            if (answers.complete) book.done(id)
            val receipt = book.receipt(id, answers)
            // The sign-up survey is answered with the receipt's text alone, the post-shopping one with the receipt.
            if (book.survey(id)!!.str("kind") == "signup") ok(receipt["text"]) else ok(buildJsonObject { put("receipt", receipt) })
        }
        server.route("POST /api/v1/surveys/{id}/dismiss/") { request ->
            val id = known(request) ?: return@route Response(404, ShopState.error("no such survey"))
            book.dismissed += request.session to id
            book.done(id)
            ok(JsonPrimitive("dismissed"))
        }
        return book
    }
}
