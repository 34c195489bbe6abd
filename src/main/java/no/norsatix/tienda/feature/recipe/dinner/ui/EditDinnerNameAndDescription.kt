/*
 * Shows two text inputs: one for the dinner's name and a larger one for its notes, each seeded
 * once from the values passed in. Every change first updates the local field state. It then
 * reports the new text through onEvent as NameUpdated or DescriptionUpdated.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTextInput
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.TiendaInputType
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.recipe.dinner.DescriptionUpdated
import no.norsatix.tienda.feature.recipe.dinner.NameUpdated

/**
 * Name and notes of a saved dinner being edited. Each keystroke is reported (NameUpdated,
 * DescriptionUpdated), so the builder's model always holds what is typed.
 */
@Composable
fun EditDinnerNameAndDescription(
    name: String,
    description: String,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
    modifier: Modifier = Modifier,
) {
    // Held here so the fields follow typing at once; the model's values only seed them.
    var nameInput by rememberSaveable { mutableStateOf(name) }
    // Both values survive recreation such as rotation. mutableStateOf reads name and description
    // only on the first composition, so later changes to those parameters do not reach the fields.
    var descriptionInput by rememberSaveable { mutableStateOf(description) }

    Column(modifier = modifier.fillMaxWidth().padding(top = Spacing.small, bottom = Spacing.medium)) {
        KTextInput(
            TiendaInput(
                id = "DinnerName",
                value = nameInput,
                label = resourceHelper.getString(R.string.dinner_builder_alert_title),
                hint = resourceHelper.getString(R.string.dinner_builder_alert_placeholder),
            ),
            Modifier,
        ) { text, _ ->
            nameInput = text
            // Sends the whole text, not a change; clearing the field sends an empty name.
            onEvent(NameUpdated(text))
        }

        Spacer(Modifier.height(Spacing.medium))

        // The notes field uses TiendaInputType.Default with isBigInput set and has no hint, unlike
        // the name field.
        KTextInput(
            TiendaInput(
                id = "DinnerDescription",
                value = descriptionInput,
                label = resourceHelper.getString(R.string.dinners_details_notes_tab_label),
                inputType = TiendaInputType.Default(isBigInput = true),
            ),
            Modifier,
        ) { text, _ ->
            descriptionInput = text
            // Same order as the name field: local state first, then the event with the full text.
            onEvent(DescriptionUpdated(text))
        }
    }
}
