/*
 * Gives short names to nested socket-event classes, routes log calls to Timber, and defines the
 * chat's message model. Every message kind extends ChatMessage, so each carries an id, a
 * conversation id, a MessageSender and an optional timestamp string, plus its own fields. Form
 * requests hold typed fields, and each field holds a list of validation rules, each rule tagged
 * with a fixed code string. ArticleSource is the one Parcelable here: it writes five strings and
 * reads them back in the same order.
 */
package com.belretec.messenger.support

import com.belretec.messenger.network.entity.event.WsEventDto
import timber.log.Timber

// The event classes under the names the event files import.
typealias SenderDto = WsEventDto.DeliverMessage.Sender
/**
 * TimestampedPayload and Payload both name the same class, so a value typed as one can be used as
 * the other without conversion.
 */
typealias TimestampedPayload = WsEventDto.DeliverMessage.Payload
typealias Payload = WsEventDto.DeliverMessage.Payload
typealias FormField = com.belretec.messenger.network.entity.event.FormField
typealias FormValidation = com.belretec.messenger.network.entity.event.FormValidation
/**
 * Labels is another name for FormDescription, which has no members, so a labels value carries no
 * readable data.
 */
typealias Labels = FormDescription

/** A form's labels object (its keys are not read anywhere). */
class FormDescription

/**
 * Each constant's value string is spelled the same as its name.
 */
enum class FormFieldType(val value: String) { TEXT_FIELD("TEXT_FIELD"), TEXT_AREA("TEXT_AREA"), EMAIL("EMAIL"), SELECT("SELECT"), FILES("FILES") }

object Logger {
    /**
     * A null tag falls back to "Messenger". Timber takes the throwable before the message, so the
     * arguments are passed in a different order from this method's own.
     */
    fun log(priority: Int, message: String, tag: String?, throwable: Throwable?) {
        Timber.tag(tag ?: "Messenger").log(priority, throwable, message)
    }
}

// The chat's messages, as DeliverMessage.toMessage makes them.
sealed class MessageSender
/**
 * AgentSender is the one sender kind that names a specific agent. UserSender is an object with no
 * data, and SystemSender's id and subType may both be null.
 */
data class AgentSender(val agentId: String) : MessageSender()
object UserSender : MessageSender()
data class SystemSender(val id: String?, val subType: String?) : MessageSender()

/**
 * The timestamp is kept as an unparsed, nullable string, so code that sorts or compares messages
 * must handle null and parse the text itself.
 */
abstract class ChatMessage {
    abstract val id: String
    abstract val conversationId: String
    abstract val sender: MessageSender
    abstract val timestamp: String?
}

/**
 * The lowercase value strings are not used in the parcel format, which stores the constant's name
 * instead.
 */
enum class ArticleSourceType(val value: String) { ARTICLE("article"), UNKNOWN("unknown") }
data class ArticleSource(val type: ArticleSourceType, val articleId: String, val companyId: String, val url: String, val title: String) : android.os.Parcelable {
    override fun describeContents() = 0
    /**
     * The five strings are written in constructor order, starting with type.name. createFromParcel
     * reads them back in that exact order, so reordering either side would put values in the wrong
     * fields.
     */
    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = listOf(type.name, articleId, companyId, url, title).forEach(dest::writeString)

    companion object {
        @JvmField val CREATOR = object : android.os.Parcelable.Creator<ArticleSource> {
            // valueOf needs the constant name, such as "ARTICLE", not the value "article". Each
            // readString()!! throws if the parcel holds null, but writeToParcel writes only the
            // non-null properties.
            override fun createFromParcel(p: android.os.Parcel) = ArticleSource(ArticleSourceType.valueOf(p.readString()!!), p.readString()!!, p.readString()!!, p.readString()!!, p.readString()!!)
            // Returns an array of nulls of the requested size, as Parcelable.Creator requires.
            override fun newArray(size: Int) = arrayOfNulls<ArticleSource>(size)
        }
    }
}

/**
 * sources and subText are nullable, so a plain text reply can leave out article citations.
 */
data class TextMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val title: String?, val text: String, val contentType: String?, val sources: List<ArticleSource>?, val subText: String?,
) : ChatMessage()

/**
 * Unlike the other messages, timestamp comes last here, so a positional constructor call must put
 * it after checksum.
 */
data class AttachmentMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender,
    val url: String, val name: String, val contentType: String, val size: Long, val checksum: String, override val timestamp: String?,
) : ChatMessage()

data class CustomerSatisfactionRequestMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val ratingType: EmojiCategory, val ratingQuestion: String, val followUpQuestion: String, val inputFieldHint: String, val thankYouMessage: String,
) : ChatMessage()

/**
 * ratingRequestMessageId holds the id of the request being answered. comment may be null when only
 * a score is given.
 */
data class CustomerSatisfactionResponseMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val ratingRequestMessageId: String, val score: Int, val comment: String?,
) : ChatMessage()

data class ContactFormRequestMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
) : ChatMessage()

data class ContactFormResponseMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val replyToMessageId: String, val message: String, val email: String?, val name: String?,
) : ChatMessage()

/**
 * action is typed Any, so callers must check its runtime type before they use it.
 */
data class ChatMenuOptionDto(val id: String, val action: Any, val label: String)

/**
 * isFormSent is kept on the request itself, so the menu's answered state travels with the message.
 */
data class ChatMenuRequestMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val title: String?, val subTitle: String, val horizontal: Boolean, val options: List<ChatMenuOptionDto>, val isFormSent: Boolean,
) : ChatMessage()

data class ChatMenuResponseMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val ratingRequestMessageId: String, val chosenOptionId: String,
) : ChatMessage()

/** The user's choice of [optionId] on a menu, sent as the answer [id] in [conversationId]. */
data class ChatMenuEvent(val id: String, val conversationId: String, val optionId: String)

/** The user's [answer] to an input request, sent as the answer [id] in [conversationId]. */
data class ChatInputEvent(val id: String, val conversationId: String, val answer: String)

/**
 * placeholder is optional, while message and label are always present.
 */
data class ChatInputRequestMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val message: String, val label: String, val placeholder: String?,
) : ChatMessage()

/**
 * replyToMessageId links the answer back to the ChatInputRequestMessage it replies to.
 */
data class ChatInputResponseMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val replyToMessageId: String, val answer: String,
) : ChatMessage()

/** A form field's rule under its validation code (FormFieldRenderer's REQUIRED…MAX_TOTAL_FILE_SIZE) and the form's message for it. */
sealed class FormValidationRule(val code: String) { abstract val message: String }
/**
 * Each subclass passes its own constant code to the superclass, so code always agrees with the
 * rule's class. For example, RegexValidation always has the code "REGEX".
 */
data class RegexValidation(val pattern: String, override val message: String) : FormValidationRule("REGEX")
data class RequiredValidation(override val message: String) : FormValidationRule("REQUIRED")
/**
 * The single-file limit and the total limit are separate classes with different codes, so a field
 * may carry both.
 */
data class MaxSingleFileSizeValidation(val size: Long, override val message: String) : FormValidationRule("MAX_SINGLE_FILE_SIZE")
data class MaxTotalFilesSizeValidation(val size: Long, override val message: String) : FormValidationRule("MAX_TOTAL_FILE_SIZE")
data class MimeTypesValidation(val types: List<String>, override val message: String) : FormValidationRule("MIME_TYPES")
data class MaxTextSizeValidation(val size: Long, override val message: String) : FormValidationRule("MAX_TEXT_SIZE")

/**
 * Each subclass fixes type in its superclass call, so the type always matches the subclass. For
 * example, FormEmailField always has the type EMAIL.
 */
sealed class FormMessageField(val type: FormFieldType) { abstract val key: String; abstract val validations: List<FormValidationRule>; abstract val label: String? }
data class FormTextField(override val key: String, override val validations: List<FormValidationRule>, val placeholder: String?, override val label: String?) : FormMessageField(FormFieldType.TEXT_FIELD)
data class FormTextAreaField(override val key: String, override val validations: List<FormValidationRule>, val placeholder: String?, override val label: String?) : FormMessageField(FormFieldType.TEXT_AREA)
data class FormEmailField(override val key: String, override val validations: List<FormValidationRule>, val placeholder: String?, override val label: String?) : FormMessageField(FormFieldType.EMAIL)
/**
 * The select field is the one field kind that carries a list of options.
 */
data class FormSelectField(override val key: String, override val validations: List<FormValidationRule>, val options: List<String>, val placeholder: String?, override val label: String?) : FormMessageField(FormFieldType.SELECT)
/**
 * The files field carries extra texts for its description, for a failed upload and for its
 * add-file label, and all of them may be null.
 */
data class FormFilesField(
    override val key: String, override val validations: List<FormValidationRule>, val description: String?, val uploadFailed: String?, val addFileLabel: String?,
    val placeholder: String?, override val label: String?,
) : FormMessageField(FormFieldType.FILES)

/**
 * The value strings are lowercase, while the constant names are uppercase.
 */
enum class ButtonAction(val value: String) { ACTION_SUBMIT("submit"), ACTION_CANCEL("cancel") }
data class PreSubmitButton(val label: String, val action: ButtonAction)
/**
 * When a form's preSubmitConfirmation is non-null, the form has a confirmation with a title and
 * its buttons, and each button carries a submit or cancel action.
 */
data class PreSubmitConfirmation(val title: String, val buttons: List<PreSubmitButton>)

/** A form request as a message (support's FormRequest is the form screen's parcelable model). */
data class FormRequestMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val title: String, val labels: FormDescription?, val fields: List<FormMessageField>, val preSubmitConfirmation: PreSubmitConfirmation?, val formVersion: Int?,
) : ChatMessage()

/**
 * Holds the same five constants as FormFieldType but is a separate type, so a value of one cannot
 * be used where the other is expected.
 */
enum class FieldType(val value: String) { TEXT_FIELD("TEXT_FIELD"), TEXT_AREA("TEXT_AREA"), EMAIL("EMAIL"), SELECT("SELECT"), FILES("FILES") }
data class FormFile(val url: String, val size: Long, val name: String, val checksum: String, val contentType: String)
/**
 * type, value and files are all nullable, so a reader has to check which of them is set.
 */
data class FormResponseField(val type: FieldType?, val value: String?, val files: List<FormFile>?)

/**
 * fields is keyed by a string and may be empty, and formVersion may be null.
 */
data class FormResponseMessage(
    override val id: String, override val conversationId: String, override val sender: MessageSender, override val timestamp: String?,
    val title: String, val replyToMessageId: String, val formVersion: Int?, val fields: Map<String, FormResponseField>,
) : ChatMessage()
