/*
 * Maps the content object of a form request to and from FormRequest.Content: an id, optional
 * labels, a list of FormField entries, optional preSubmit data and an optional form version. Only
 * id and fields are required. The other three come back as null when they are missing or null in
 * the JSON. Nested values go to adapters that Moshi supplies at construction, including one for
 * the parameterized List<FormField> type. The keys preSubmit and formVersion are camelCase in the
 * JSON, unlike the snake_case keys read by the enclosing payload adapter.
 */
package com.belretec.messenger.network.entity.event

import com.belretec.messenger.network.entity.event.FormRequest
import com.belretec.messenger.support.FormField
import com.belretec.messenger.support.Labels
import com.belretec.messenger.support.NameLabels
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class WsEventDto_DeliverMessage_Payload_FormRequest_ContentJsonAdapter(moshi: Moshi) :
    JsonAdapter<FormRequest.Content>() {
    /**
     * The indices run from 0 for id to 4 for formVersion, in the order the when branches below
     * expect.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "labels", "fields", "preSubmit", "formVersion")

    private val idAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "id")

    private val labelsAdapter: JsonAdapter<Labels?> = moshi.adapter(Labels::class.java, emptySet(), "labels")

    /**
     * The adapter is built from Types.newParameterizedType so that each array element is decoded
     * as a FormField. An empty array [] is not null, so it passes the checks and yields an empty
     * list.
     */
    private val fieldsAdapter: JsonAdapter<List<FormField>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, FormField::class.java), emptySet(), "fields")

    private val preSubmitAdapter: JsonAdapter<FormRequest.PreSubmit?> = moshi.adapter(
        FormRequest.PreSubmit::class.java, emptySet(), "preSubmit")

    /**
     * The boxed Integer type lets a JSON null or a missing formVersion stay null instead of
     * failing the parse.
     */
    private val formVersionAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType, emptySet(), "formVersion")

    override fun fromJson(reader: JsonReader): FormRequest.Content {
        reader.beginObject()
        var id: String? = null
        var labels: Labels? = null
        var fields: List<FormField>? = null
        var preSubmit: FormRequest.PreSubmit? = null
        var formVersion: Int? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = idAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                // labels and preSubmit have no null check, so both may be absent or null.
                1 -> labels = labelsAdapter.fromJson(reader)
                2 -> {
                    fields = fieldsAdapter.fromJson(reader)
                    if (fields == null) {
                        throw Util.unexpectedNull("fields", "fields", reader)
                    }
                }
                3 -> preSubmit = preSubmitAdapter.fromJson(reader)
                4 -> formVersion = formVersionAdapter.fromJson(reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()
        // Worked example: {"id":"f1","fields":[]} reaches the final branch and gives Content("f1",
        // null, [], null, null). Dropping "fields" instead throws missingProperty for fields.
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        } else if (fields == null) {
            throw Util.missingProperty("fields", "fields", reader)
        } else {
            return FormRequest.Content(id, labels, fields, preSubmit, formVersion)
        }
    }

    override fun toJson(writer: JsonWriter, value: FormRequest.Content?) {
        // A null Content cannot be written directly; use the nullSafe() wrapper when null output
        // is needed.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        idAdapter.toJson(writer, value.id)
        writer.name("labels")
        // The nullable fields are still passed to their adapters when null, so labels, preSubmit
        // and formVersion follow the writer's handling of nulls.
        labelsAdapter.toJson(writer, value.labels)
        writer.name("fields")
        fieldsAdapter.toJson(writer, value.fields)
        writer.name("preSubmit")
        preSubmitAdapter.toJson(writer, value.preSubmit)
        writer.name("formVersion")
        formVersionAdapter.toJson(writer, value.formVersion)
        writer.endObject()
    }

    override fun toString(): String {
        return NameLabels.describe(75, "WsEventDto.DeliverMessage.Payload.FormRequest.Content")
    }
}
