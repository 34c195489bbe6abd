/*
 * Loads a widget's form without a conversation from the chat server and posts answers to it,
 * converting JSON both ways through FormJson's Moshi. FormService builds each URL from the
 * socket's address and the mode's two friendly ids. It runs the blocking OkHttp call on
 * Dispatchers.IO and maps the reply's status to a form, an empty list, the parsed refusals or an
 * IOException. FormJson's Moshi resolves each polymorphic base (fields, rules, refusals) by its
 * "type" key, hands listed concrete classes to their named adapters, and reads everything else by
 * Kotlin reflection.
 */
package com.belretec.messenger.form.without.conversation.data.network

import com.belretec.messenger.form.without.conversation.data.entity.*
import com.belretec.messenger.network.entity.settings.`WidgetMode$FormWithoutConversation`
import com.belretec.messenger.support.FormResponseField
import com.belretec.messenger.support.MessengerSocket
import com.belretec.messenger.support.ValidationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/** An answer to a form without a conversation: the form's ids, a fresh response id and the kept values by field id. */
data class FormSubmission(val formId: String, val numericId: Int, val responseId: String, val values: Map<String, FormResponseField>)

/**
 * The form of a widget in FormWithoutConversation mode (`forms/{friendlyOrganizationId}/{friendlyEndpointId}` beside the
 * socket's address; the path is ours) and its answers (`…/responses`: 2xx taken, 422 the refused fields).
 */
class FormService(private val httpClient: OkHttpClient) {
    /**
     * The three adapters are built once per service from the shared FormJson.moshi.
     */
    private val formAdapter = FormJson.moshi.adapter(FormDto::class.java)
    private val submissionAdapter = FormJson.moshi.adapter(FormSubmission::class.java)
    /**
     * The parameterized List<FormSubmissionError> type makes Moshi pick the refusal's polymorphic
     * adapter for each element of the 422 body.
     */
    private val errorsAdapter = FormJson.moshi.adapter<List<FormSubmissionError>>(Types.newParameterizedType(List::class.java, FormSubmissionError::class.java))

    /** Throws IOException when the server gives no form. */
    suspend fun getForm(mode: `WidgetMode$FormWithoutConversation`): FormDto = withContext(Dispatchers.IO) {
        // execute blocks the IO thread until the reply arrives; use closes the response on every
        // path, including the throws below.
        httpClient.newCall(Request.Builder().url(url(mode)).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("Form not loaded: ${response.code}")
            // A body that is the JSON literal null gives a null FormDto, which is reported as an
            // IOException just like a non-2xx status.
            formAdapter.fromJson(response.body!!.string()) ?: throw IOException("No form")
        }
    }

    /** The fields the server refused (none: the answer is taken); throws IOException when it gives neither. */
    suspend fun submit(mode: `WidgetMode$FormWithoutConversation`, submission: FormSubmission): List<FormSubmissionError> = withContext(Dispatchers.IO) {
        val body = submissionAdapter.toJson(submission).toRequestBody("application/json".toMediaType())
        // The answer goes to the form's own URL plus /responses; for example, with ids acme and
        // web it goes to the address followed by forms/acme/web/responses.
        httpClient.newCall(Request.Builder().url(url(mode) + "/responses").post(body).build()).execute().use { response ->
            when {
                // Any 2xx status counts as accepted whatever its body, and the body is not read.
                response.isSuccessful -> emptyList()
                // A 422 carries the refusals, and orEmpty turns a body of JSON null into an empty
                // list; every other status throws.
                response.code == 422 -> errorsAdapter.fromJson(response.body!!.string()).orEmpty()
                else -> throw IOException("Form not submitted: ${response.code}")
            }
        }
    }

    /**
     * This is plain concatenation: the socket's address is used as is, and the path is joined
     * straight onto it with no separator added.
     */
    private fun url(mode: `WidgetMode$FormWithoutConversation`) =
        MessengerSocket.address() + "forms/" + mode.friendlyOrganizationId + "/" + mode.friendlyEndpointId
}

/**
 * The forms' JSON: fields tagged `type` by [FieldDtoType], rules by [ValidationType] (a rule carries its own `type`, so it is
 * written by its class's adapter alone), refusals `VALIDATION_FAILED`/`INVALID_FILE`; the package's adapters.
 */
object FormJson {
    /**
     * This factory is never added to the builder itself, only reached through the wrapper below,
     * so rules are read by their type key but written without it.
     */
    private val rules = PolymorphicJsonAdapterFactory.of(ValidationDto::class.java, "type")
        .withSubtype(ValidationDto.Required::class.java, ValidationType.REQUIRED.name).withSubtype(ValidationDto.Regex::class.java, ValidationType.REGEX.name)
        .withSubtype(ValidationDto.MaxTextSize::class.java, ValidationType.MAX_TEXT_SIZE.name)
        .withSubtype(ValidationDto.MaxSingleFileSize::class.java, ValidationType.MAX_SINGLE_FILE_SIZE.name)
        .withSubtype(ValidationDto.MaxTotalFilesSize::class.java, ValidationType.MAX_TOTAL_FILE_SIZE.name)
        .withSubtype(ValidationDto.MimeTypes::class.java, ValidationType.MIME_TYPES.name)

    /**
     * Moshi consults factories in the order they were added: first the polymorphic bases, then the
     * rule wrapper, then the exact classes mapped to named adapters, and last
     * KotlinJsonAdapterFactory for the rest, such as FormDto, FormSubmission and
     * ValidationDto.Required.
     */
    val moshi: Moshi = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(FieldDto::class.java, "type")
            .withSubtype(TextField::class.java, FieldDtoType.TEXT.name).withSubtype(TextArea::class.java, FieldDtoType.TEXT_AREA.name)
            .withSubtype(Email::class.java, FieldDtoType.EMAIL.name).withSubtype(Select::class.java, FieldDtoType.SELECT.name)
            .withSubtype(Files::class.java, FieldDtoType.FILES.name))
        .add { type, annotations, moshi ->
            val read = rules.create(type, annotations, moshi) ?: return@add null
            // For a subclass such as ValidationDto.Regex, rules.create returns null because only
            // the base type matches, so the lookup moves on to the class map below. Writing goes
            // to the subclass's own adapter because the polymorphic writer would emit its label
            // and then the class's type property, producing a second type key.
            object : JsonAdapter<ValidationDto>() {
                /**
                 * The polymorphic reader returns Any?, hence the cast. The label is not removed
                 * before the subclass reads, so {"type":"MAX_TEXT_SIZE","limit":200} becomes
                 * MaxTextSize(MAX_TEXT_SIZE, 200) with type filled from the same key.
                 */
                override fun fromJson(reader: JsonReader) = read.fromJson(reader) as ValidationDto?
                override fun toJson(writer: JsonWriter, value: ValidationDto?) = moshi.adapter<ValidationDto>(value!!.javaClass).toJson(writer, value)
            }
        }
        .add(PolymorphicJsonAdapterFactory.of(FormSubmissionError::class.java, "type")
            .withSubtype(FormFieldSubmissionValidationFailed::class.java, "VALIDATION_FAILED").withSubtype(InvalidFile::class.java, "INVALID_FILE"))
        .add { type, _, moshi ->
            when (type) {
                // These are exact class matches only; a parameterized type or any class not listed
                // here falls through to KotlinJsonAdapterFactory.
                TextField::class.java -> FieldDto_TextFieldJsonAdapter(moshi)
                TextArea::class.java -> FieldDto_TextAreaJsonAdapter(moshi)
                Email::class.java -> FieldDto_EmailJsonAdapter(moshi)
                Select::class.java -> FieldDto_SelectJsonAdapter(moshi)
                // Select.Option is listed so that an option requested on its own gets its named
                // adapter rather than reflection.
                Select.Option::class.java -> FieldDto_Select_OptionJsonAdapter(moshi)
                Files::class.java -> FieldDto_FilesJsonAdapter(moshi)
                // Only the rule classes that have parameters are listed; ValidationDto.Required
                // has no entry and is read by reflection.
                ValidationDto.Regex::class.java -> ValidationDto_RegexJsonAdapter(moshi)
                ValidationDto.MaxTextSize::class.java -> ValidationDto_MaxTextSizeJsonAdapter(moshi)
                ValidationDto.MaxSingleFileSize::class.java -> ValidationDto_MaxSingleFileSizeJsonAdapter(moshi)
                ValidationDto.MaxTotalFilesSize::class.java -> ValidationDto_MaxTotalFilesSizeJsonAdapter(moshi)
                ValidationDto.MimeTypes::class.java -> ValidationDto_MimeTypesJsonAdapter(moshi)
                else -> null
            }
        }
        .add(KotlinJsonAdapterFactory())
        .build()
}
