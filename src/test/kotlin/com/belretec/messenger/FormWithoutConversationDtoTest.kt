/*
 * Reads form fields with their generated field adapters through a Moshi instance built by hand.
 * The polymorphic factory maps each validation's "type" tag to its subtype. The lambda factory
 * supplies the adapters for those subtypes and for Select.Option, and returns null for any other
 * type so that Moshi keeps looking. A required key that is missing or null throws
 * JsonDataException, and the message names the key.
 */
package com.belretec.messenger

import com.belretec.messenger.form.without.conversation.data.entity.*
import com.belretec.messenger.support.ValidationType
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonDataException
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test

/** The form without a conversation's field adapters: each key into its own field, validations by their type. */
class FormWithoutConversationDtoTest {
    /**
     * Only three validation tags are registered, so a field carrying any other tag fails to read
     * here.
     */
    private val moshi: Moshi = Moshi.Builder()
        .add(PolymorphicJsonAdapterFactory.of(ValidationDto::class.java, "type")
            .withSubtype(ValidationDto.Regex::class.java, "REGEX").withSubtype(ValidationDto.MimeTypes::class.java, "MIME_TYPES")
            .withSubtype(ValidationDto.MaxTotalFilesSize::class.java, "MAX_TOTAL_FILE_SIZE"))
        .add { type, _, moshi -> when (type) {
            ValidationDto.Regex::class.java -> ValidationDto_RegexJsonAdapter(moshi)
            ValidationDto.MimeTypes::class.java -> ValidationDto_MimeTypesJsonAdapter(moshi)
            ValidationDto.MaxTotalFilesSize::class.java -> ValidationDto_MaxTotalFilesSizeJsonAdapter(moshi)
            Select.Option::class.java -> FieldDto_Select_OptionJsonAdapter(moshi)
            else -> null
        } }
        .build()

    /**
     * Turns single quotes into double quotes so the JSON can be written without escapes; no value
     * may contain an apostrophe.
     */
    private fun <T> JsonAdapter<T>.read(json: String) = fromJson(json.replace('\'', '"'))

    @Test
    fun `select and files fields keep each key in its own field, with their validations`() {
        val select = FieldDto_SelectJsonAdapter(moshi).read(
            "{'fieldId':'topic','label':'Topic','validations':[{'type':'REGEX','regex':'\\\\w+'}],'options':[{'label':'Refund','value':'r'}]}")
        // The missing placeholder reads as null, and each key lands in its own constructor slot.
        assertEquals(Select("topic", null, "Topic", listOf(ValidationDto.Regex(ValidationType.REGEX, "\\w+")), listOf(Select.Option("Refund", "r"))), select)
        val files = FieldDto_FilesJsonAdapter(moshi).read("{'fieldId':'f','placeholder':'p','label':'l','description':'d','uploadFailedWarning':'w'," +
            "'addFileLabel':'a','validations':[{'type':'MIME_TYPES','validMimeTypes':['image/png']},{'type':'MAX_TOTAL_FILE_SIZE','limit':100}]}")
        // The numeric limit 100 is read into MaxTotalFilesSize, and description, warning and
        // add-file label follow the validations in that order.
        assertEquals(Files("f", "p", "l", listOf(ValidationDto.MimeTypes(ValidationType.MIME_TYPES, listOf("image/png")),
            ValidationDto.MaxTotalFilesSize(ValidationType.MAX_TOTAL_FILE_SIZE, 100)), "d", "w", "a"), files)
    }

    @Test
    fun `a field without validations or with a null id is refused by name`() {
        // validations is required even when no other key is, so leaving it out throws.
        val missing = assertThrows(JsonDataException::class.java) { FieldDto_EmailJsonAdapter(moshi).read("{'fieldId':'e'}") }
        assertTrue(missing.message, "validations" in missing.message!!)
        // An explicit null fieldId is refused just as a missing key is.
        val nullId = assertThrows(JsonDataException::class.java) { FieldDto_TextFieldJsonAdapter(moshi).read("{'fieldId':null,'validations':[]}") }
        assertTrue(nullId.message, "fieldId" in nullId.message!!)
    }
}
