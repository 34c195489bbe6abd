/*
 * Renders a TiendaInput as a controlled outlined text field: the shown text is always input.value,
 * so edits appear only after the caller passes back an updated input. Keyboard capitalization,
 * keyboard kind, masking and line count are derived from the input type and flags before layout.
 * Focus is tracked in remembered state, and both edits and focus transitions go through the single
 * onValueChange callback. The label, hint and supporting text are drawn from the matching fields.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.ImeAction
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.text.input.VisualTransformation
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.ui.model.TiendaInputType

/**
 * Draws [input]: its label above the field, its hint while empty, and its error (or else its
 * description) below. Each edit, and each gain or loss of focus, is reported to [onValueChange]
 * with the text and whether the field has focus. The keyboard follows the input type; a
 * [TiendaInputType.NoInput] field only shows its value.
 */
@Composable
fun KTextInput(
    input: TiendaInput,
    modifier: Modifier = Modifier,
    onValueChange: (String, Boolean) -> Unit,
) {
    // An invisible input takes no space at all, since nothing is composed.
    if (!input.isVisible) return
    val focusManager = LocalFocusManager.current
    // Starts false to match the unfocused state the field reports when first attached.
    var isFocused by remember { mutableStateOf(false) }
    val type = input.inputType
    // Masking is on if either the flag or the Password type asks for it; for example, a Default
    // type with isPassword true is masked too.
    val isPassword = input.isPassword || type is TiendaInputType.Password
    // Only a Default type can be multi-line; every other type stays single-line.
    val isBigInput = type is TiendaInputType.Default && type.isBigInput
    // Default and Address capitalise every character when allCaps is set and use sentence case
    // otherwise; Name capitalises each word; all other types get no capitalization.
    val capitalization = when (type) {
        is TiendaInputType.Default -> if (type.allCaps) KeyboardCapitalization.Characters else KeyboardCapitalization.Sentences
        is TiendaInputType.Address -> if (type.allCaps) KeyboardCapitalization.Characters else KeyboardCapitalization.Sentences
        is TiendaInputType.Name -> KeyboardCapitalization.Words
        else -> KeyboardCapitalization.None
    }
    // The dedicated keyboards apply for Email, Phone and Password; any other type falls back to
    // the password keyboard when the isPassword flag is set, and to plain text otherwise.
    val keyboardType = when (type) {
        is TiendaInputType.Email -> KeyboardType.Email
        is TiendaInputType.Phone -> KeyboardType.Phone
        is TiendaInputType.Password -> KeyboardType.Password
        else -> if (isPassword) KeyboardType.Password else KeyboardType.Text
    }
    // An error replaces the description rather than joining it; with neither, no supporting text
    // is shown.
    val supportingText = input.error ?: input.description

    Column(modifier = modifier) {
        input.label?.let {
            Text(
                text = it,
                modifier = Modifier.padding(bottom = Spacing.spaceXs),
                style = TiendaTheme.typography.label,
                color = TiendaTheme.semanticColors.text.primary,
            )
        }
        OutlinedTextField(
            value = input.value,
            onValueChange = { onValueChange(it, isFocused) },
            modifier = Modifier
                .fillMaxWidth()
                .onFocusChanged {
                    // Only real transitions are reported: the first unfocused callback and repeats
                    // with the same value are dropped, and each change sends the current value
                    // with the new focus flag.
                    if (it.isFocused != isFocused) {
                        isFocused = it.isFocused
                        onValueChange(input.value, it.isFocused)
                    }
                },
            readOnly = type is TiendaInputType.NoInput,
            textStyle = TiendaTheme.typography.body.copy(color = TiendaTheme.semanticColors.text.primary),
            placeholder = input.hint?.let {
                { Text(text = it, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.secondary) }
            },
            supportingText = supportingText?.let {
                {
                    // Uses the critical colour only while an error is present; a description alone
                    // uses the secondary text colour.
                    Text(
                        text = it,
                        style = TiendaTheme.typography.bodySmall,
                        color = if (input.error != null) TiendaTheme.semanticColors.text.critical else TiendaTheme.semanticColors.text.secondary,
                    )
                }
            },
            isError = input.error != null,
            visualTransformation = if (isPassword) PasswordVisualTransformation() else VisualTransformation.None,
            keyboardOptions = KeyboardOptions(
                capitalization = capitalization,
                keyboardType = keyboardType,
                imeAction = if (input.clearFocusOnEnter) ImeAction.Done else ImeAction.Default,
            ),
            keyboardActions = KeyboardActions(onDone = { if (input.clearFocusOnEnter) focusManager.clearFocus() }),
            singleLine = !isBigInput,
            minLines = if (isBigInput) 3 else 1,
            shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall),
            colors = OutlinedTextFieldDefaults.colors(
                focusedBorderColor = TiendaTheme.semanticColors.border.primary,
                unfocusedBorderColor = TiendaTheme.semanticColors.border.subtle,
                errorBorderColor = TiendaTheme.semanticColors.border.critical,
                cursorColor = TiendaTheme.semanticColors.text.primary,
            ),
        )
    }
}
