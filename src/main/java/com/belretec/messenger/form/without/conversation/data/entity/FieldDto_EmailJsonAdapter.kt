package com.belretec.messenger.form.without.conversation.data.entity

import com.belretec.messenger.support.FE2
import com.belretec.messenger.support.JS0
import com.belretec.messenger.support.KS0
import com.belretec.messenger.support.SR0
import com.belretec.messenger.support.XS0
import com.belretec.messenger.support.a12
import com.belretec.messenger.support.yk1
import com.belretec.messenger.support.FieldValidation

/**
 * JSON adapter for [Email].
 */
public class FieldDto_EmailJsonAdapter(
  moshi: yk1,
) : SR0<Email>() {
  /**
   * Branch numbers in a() match the positions of these names, so change both together.
   */
  private val options: JS0 = JS0.a("fieldId", "placeholder", "label",
      "validations")

  private val stringAdapter: SR0<String> = moshi.c(String::class.java, emptySet(),
      "fieldId")

  private val nullableStringAdapter: SR0<String?> = moshi.c(String::class.java,
      emptySet(), "placeholder")

  private val listOfFieldValidationAdapter: SR0<List<FieldValidation>> =
      moshi.c(a12.E(List::class.java, FieldValidation::class.java),
      emptySet(), "validations")

  public override fun a(reader: KS0): Email {
    var fieldId: String? = null
    var placeholder: String? = null
    var label: String? = null
    var validations: List<FieldValidation>? = null
    reader.d()
    while (reader.h()) {
      when (reader.v(options)) {
        // fieldId and validations reject an explicit null, while placeholder and label accept it.
        0 -> fieldId = stringAdapter.a(reader) ?: throw FE2.m("fieldId",
            "fieldId", reader)
        1 -> placeholder = nullableStringAdapter.a(reader)
        2 -> label = nullableStringAdapter.a(reader)
        3 -> validations = listOfFieldValidationAdapter.a(reader) ?: throw
            FE2.m("validations", "validations", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.B()
          reader.C()
        }
      }
    }
    reader.f()
    // A missing fieldId or validations key throws here; a missing placeholder or label becomes
    // null.
    return Email(
        fieldId = fieldId ?: throw FE2.g("fieldId", "fieldId", reader),
        placeholder = placeholder,
        label = label,
        validations = validations ?: throw FE2.g("validations", "validations", reader)
    )
  }

  /**
   * All four names are always written, in the same order as options.
   */
  public override fun e(writer: XS0, `value_`: Email?) {
    if (`value_` == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.d()
    writer.g("fieldId")
    stringAdapter.e(writer, `value_`.fieldId)
    writer.g("placeholder")
    nullableStringAdapter.e(writer, `value_`.placeholder)
    writer.g("label")
    nullableStringAdapter.e(writer, `value_`.label)
    writer.g("validations")
    listOfFieldValidationAdapter.e(writer, `value_`.validations)
    writer.e()
  }

  /**
   * Capacity 36 is the exact length: 21 for "GeneratedJsonAdapter(", 14 for the name, 1 for ')'.
   */
  public override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("FieldDto.Email").append(')') }
}
