// Stand-in (not the real chat server) for the form without a conversation, served by ChatServer. In form mode (start:
// -Dchat.formmode=on|down; step chat:formmode=on|down|off) the chat's settings carry the widget mode
// FORM_WITHOUT_CONVERSATION_WIDGET_MODE with the form's friendly ids; GET /forms/{org}/{endpoint} serves the form (500 while
// down); POST /forms/{org}/{endpoint}/responses checks an answer against the form's rules as they stand now (a files field's
// files must be uploads the chat server keeps, their size and type theirs): 200 and kept, else 422 with each refused field.
// The operator can shorten the message's limit after the form was loaded (chat:formlimit=N), as a changed form would.
// The paths are ours (the code names none).
package no.norsatix.tienda.stubs

import com.belretec.messenger.form.without.conversation.data.entity.*
import com.belretec.messenger.form.without.conversation.data.network.FormJson
import com.belretec.messenger.form.without.conversation.data.network.FormSubmission
import com.belretec.messenger.support.ValidationType
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.RecordedRequest

/** [stored]: an upload's size, MIME type and MD5 by its URL, null for one the chat server does not keep. */
class FormWithoutConversationRoutes(private val stored: (String) -> Triple<Long, String, String>?) {
    /** off, on (the form is served) or down (its load fails). */
    @Volatile var mode: String = System.getProperty("chat.formmode", "off")
    @Volatile var messageLimit = 500L

    /** The answers taken, each its values (files by name) by field id, in order. */
    val responses = CopyOnWriteArrayList<Map<String, Any?>>()

    private fun form() = FormDto("contact-us", "42", listOf(
        TextField("name", null, "Your name", listOf(ValidationDto.Required(ValidationType.REQUIRED))),
        Email("email", null, "Your e-mail", listOf(ValidationDto.Required(ValidationType.REQUIRED),
            ValidationDto.Regex(ValidationType.REGEX, "[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))),
        Select("topic", null, "Topic", listOf(ValidationDto.Required(ValidationType.REQUIRED)),
            listOf(Select.Option("Late delivery", "Late delivery"), Select.Option("Damaged item", "Damaged item"))),
        TextArea("message", null, "Message", listOf(ValidationDto.Required(ValidationType.REQUIRED), ValidationDto.MaxTextSize(ValidationType.MAX_TEXT_SIZE, messageLimit))),
        Files("photos", null, "Photos", listOf(ValidationDto.MaxSingleFileSize(ValidationType.MAX_SINGLE_FILE_SIZE, 1L shl 20),
            ValidationDto.MaxTotalFilesSize(ValidationType.MAX_TOTAL_FILE_SIZE, 2L shl 20),
            ValidationDto.MimeTypes(ValidationType.MIME_TYPES, listOf("image/*", "application/pdf", "text/plain"))),
            "A photo of the item, if it is damaged", "The file could not be uploaded", "Add a photo"),
    ))

    /** The form's routes and, in form mode, [settings]' answer with the widget mode added; null for any other request. */
    fun dispatch(request: RecordedRequest, settings: (RecordedRequest) -> MockResponse?): MockResponse? {
        val path = request.requestUrl?.pathSegments ?: return null
        if (path.size == 2 && path[0] == "settings" && mode != "off") {
            val json = FormJson.moshi.adapter(Any::class.java)
            val base = settings(request) ?: return null
            val body = json.fromJson(base.getBody()!!.readUtf8()) as Map<*, *>
            return MockResponse().setBody(json.toJson(body + ("widgetMode" to mapOf(
                "type" to "FORM_WITHOUT_CONVERSATION_WIDGET_MODE", "friendlyOrganizationId" to ORGANIZATION, "friendlyEndpointId" to ENDPOINT))))
        }
        if (path.take(3) != listOf("forms", ORGANIZATION, ENDPOINT)) return null
        return when {
            path.size == 3 && request.method == "GET" -> if (mode == "down") MockResponse().setResponseCode(500)
                else MockResponse().setBody(FormJson.moshi.adapter(FormDto::class.java).toJson(form()))
            path.size == 4 && path[3] == "responses" && request.method == "POST" -> answer(request.body.readUtf8())
            else -> MockResponse().setResponseCode(404)
        }
    }

    private fun answer(body: String): MockResponse {
        val submission = runCatching { FormJson.moshi.adapter(FormSubmission::class.java).fromJson(body) }.getOrNull()
        val form = form()
        if (submission == null || submission.formId != form.id || submission.numericId.toString() != form.numericId) return MockResponse().setResponseCode(400)
        val refused = form.fields.mapNotNull { field -> refusal(field, submission.values[fieldId(field)]) }
        if (refused.isNotEmpty()) return MockResponse().setResponseCode(422).setBody(FormJson.moshi.adapter<List<FormSubmissionError>>(
            com.squareup.moshi.Types.newParameterizedType(List::class.java, FormSubmissionError::class.java)).toJson(refused))
        responses += submission.values.mapValues { (_, value) -> value.files?.map { it.name } ?: value.value }
        return MockResponse().setBody("{}")
    }

    private fun fieldId(field: FieldDto) = when (field) {
        is TextField -> field.fieldId; is TextArea -> field.fieldId; is Email -> field.fieldId; is Select -> field.fieldId; is Files -> field.fieldId
    }

    private fun validations(field: FieldDto) = when (field) {
        is TextField -> field.validations; is TextArea -> field.validations; is Email -> field.validations; is Select -> field.validations; is Files -> field.validations
    }

    /** The field's first broken rule, or a file this server does not keep as sent. */
    private fun refusal(field: FieldDto, answer: com.belretec.messenger.support.FormResponseField?): FormSubmissionError? {
        val id = fieldId(field)
        val text = answer?.value
        val files = answer?.files.orEmpty().map { file ->
            val kept = stored(file.url) ?: return InvalidFile(id, "invalid-file-size")
            if (kept.third != file.checksum || kept.first != file.size) return InvalidFile(id, "invalid-checksum")
            kept
        }
        val broken = validations(field).firstOrNull { rule ->
            when (rule) {
                is ValidationDto.Required -> text.isNullOrBlank() && files.isEmpty()
                is ValidationDto.Regex -> !text.isNullOrEmpty() && !Regex(rule.regex).matches(text)
                is ValidationDto.MaxTextSize -> (text?.length ?: 0) > rule.limit
                is ValidationDto.MaxSingleFileSize -> files.any { it.first > rule.limit }
                is ValidationDto.MaxTotalFilesSize -> files.sumOf { it.first } > rule.limit
                is ValidationDto.MimeTypes -> files.any { (_, type) -> rule.validMimeTypes.none { it == type || it.endsWith("/*") && type.startsWith(it.dropLast(1)) } }
            }
        }
        return broken?.let { FormFieldSubmissionValidationFailed(id, it) }
    }

    companion object {
        const val ORGANIZATION = "shop"
        const val ENDPOINT = "contact-us"
    }
}
