/*
 * Shows a danger-styled primary button with a delete icon, a localized label and bottom spacing. A
 * click only emits DeleteDinnerClicked through onEvent, so the deletion itself is handled by
 * whoever receives the event.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent

import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaDangerPrimaryButton
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.recipe.dinner.DeleteDinnerClicked

@Composable
internal fun DeleteDinnerButton(
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    TiendaDangerPrimaryButton(
        text = resourceHelper.getString(R.string.dinners_manage_dinner_delete_dinner_cta),
        onClick = { onEvent(DeleteDinnerClicked) },
        modifier = Modifier
            .padding(bottom = Spacing.spacing),
        iconRes = se.mathem.mathem.R.drawable.ic_delete_rounded_outline,
    )
}
