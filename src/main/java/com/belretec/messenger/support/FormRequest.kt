/*
 * Carries a form message with value-style equality and Parcelable support: conversation and
 * message identity, sender, timestamp, form ID, optional labels and pre-submit action, the input
 * fields and an optional version. writeToParcel fixes a field order that FormRequestCreator,
 * exposed as CREATOR, must read back identically. equals, hashCode and toString all cover the same
 * nine properties.
 */
package com.belretec.messenger.support

import android.os.Parcel
import android.os.Parcelable

class FormRequest(
    override val conversationId: String,
    override val messageId: String,
    override val sender: MessageSender,
    override val timestamp: String?,
    val formId: String,
    val labels: FormLabels?,
    val fields: List<FormInput>,
    val preSubmit: PreSubmitAction?,
    val formVersion: Int?
): BaseFormRequest(
    conversationId = conversationId,
    messageId = messageId,
    sender = sender,
    timestamp = timestamp
) {
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FormRequest> =
            FormRequestCreator()
    }

    override fun describeContents(): Int =
        0

    override fun writeToParcel(
        dest: Parcel,
        flags: Int
    ) {
        // The order of these writes is the wire format, so changing, adding or removing one breaks
        // reading unless the creator changes in step.
        dest.writeString(conversationId)
        dest.writeString(messageId)
        dest.writeParcelable(sender, flags)
        dest.writeString(timestamp)
        dest.writeString(formId)
        // Each nullable field is preceded by a 0/1 presence flag; labels and preSubmit then write
        // their own contents directly, with no class name, so the reader must create those types
        // itself.
        if (labels == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            labels.writeToParcel(dest, flags)
        }
        // Fields are a count followed by one writeParcelable per element; for example, two fields
        // write 2, then both entries, each prefixed with its class name.
        dest.writeInt(fields.size)
        var index = 0
        val size = fields.size
        while (index < size) {
            dest.writeParcelable(fields[index], flags)
            ++index
        }
        if (preSubmit == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            preSubmit.writeToParcel(dest, flags)
        }
        // Example: formVersion 3 writes 1 then 3, while null writes only 0.
        if (formVersion == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(formVersion)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FormRequest) return false
        if (conversationId != other.conversationId) return false
        if (messageId != other.messageId) return false
        if (sender != other.sender) return false
        if (timestamp != other.timestamp) return false
        if (formId != other.formId) return false
        if (labels != other.labels) return false
        if (fields != other.fields) return false
        if (preSubmit != other.preSubmit) return false
        if (formVersion != other.formVersion) return false
        return true
    }

    /**
     * Combines the nine properties with the usual 31 multiplier, treating null ones as 0, so equal
     * instances give equal hashes.
     */
    override fun hashCode(): Int {
        var result = conversationId.hashCode()
        result = 31 * result + messageId.hashCode()
        result = 31 * result + sender.hashCode()
        result = 31 * result + (timestamp?.hashCode() ?: 0)
        result = 31 * result + formId.hashCode()
        result = 31 * result + (labels?.hashCode() ?: 0)
        result = 31 * result + fields.hashCode()
        result = 31 * result + (preSubmit?.hashCode() ?: 0)
        result = 31 * result + (formVersion?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        var sb = StringBuilder()
        sb.append("FormRequest(")
        sb.append("conversationId=")
        sb.append(conversationId)
        sb.append(", ")
        sb.append("messageId=")
        sb.append(messageId)
        sb.append(", ")
        sb.append("sender=")
        sb.append(sender)
        sb.append(", ")
        sb.append("timestamp=")
        sb.append(timestamp)
        sb.append(", ")
        sb.append("formId=")
        sb.append(formId)
        sb.append(", ")
        sb.append("labels=")
        sb.append(labels)
        sb.append(", ")
        sb.append("fields=")
        sb.append(fields)
        sb.append(", ")
        sb.append("preSubmit=")
        sb.append(preSubmit)
        sb.append(", ")
        sb.append("formVersion=")
        sb.append(formVersion)
        sb.append(')')
        return sb.toString()
    }
}
