package com.belretec.messenger.support

import com.belretec.messenger.form.without.conversation.data.entity.ValidationDto
import com.squareup.moshi.Moshi

// The names the form-without-conversation DTOs and the widget settings import: the validation base and its codes
// (FormFieldRenderer's), the widget modes, and the shrunken names of Moshi's classes one adapter is written with.

typealias FieldValidation = ValidationDto

enum class ValidationType { REQUIRED, REGEX, MAX_TEXT_SIZE, MAX_SINGLE_FILE_SIZE, MAX_TOTAL_FILE_SIZE, MIME_TYPES }

enum class WidgetModeType { DEFAULT_WIDGET_MODE, FORM_WITHOUT_CONVERSATION_WIDGET_MODE }
typealias WidgetMode = WidgetModeType

/** The widget's mode from the settings: its [type] and what it carries beside (none for the form mode). */
abstract class BaseWidgetMode(val type: WidgetModeType, val data: Any?)
object DefaultWidgetMode : BaseWidgetMode(WidgetModeType.DEFAULT_WIDGET_MODE, null)

