/*
 * Draws the onboarding content that the sheet and the pop-up share: a title with a close icon, an
 * optional description, one CellOnboardingPopUp per point, and one full-width primary button per
 * OnboardingUi button. Every tap becomes an OnboardingEvents passed to onEvent, and the caller
 * decides what closing and navigating do.
 */
package no.norsatix.tienda.feature.onboarding

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.feature.onboarding.model.OnboardingSheetListItem
import no.norsatix.tienda.feature.onboarding.model.OnboardingUi

/** The onboarding's body (sheet or pop-up): close, title, points and buttons. */
@Composable
fun CellOnboarding(onboarding: OnboardingUi, closeDescription: String, onEvent: (OnboardingEvents) -> Unit, modifier: Modifier = Modifier) {
    Column(modifier.padding(Spacing.medium), verticalArrangement = Arrangement.spacedBy(Spacing.small)) {
        Row(verticalAlignment = Alignment.CenterVertically) {
            // weight(1f) lets a long title wrap while the close icon stays at the row's end.
            Text(onboarding.title, Modifier.weight(1f), style = TiendaTheme.typography.title)
            // The close icon sends Close, the same event OnboardingScreen sends when the sheet or
            // the pop-up is dismissed.
            IconButton(onClick = { onEvent(OnboardingEvents.Close) }) {
                Icon(painterResource(se.mathem.mathem.R.drawable.ic_close_rounded_outline), contentDescription = closeDescription)
            }
        }
        // A null description is skipped, leaving no gap between the title row and the points.
        onboarding.description?.let { Text(it, style = TiendaTheme.typography.body) }
        onboarding.items.forEach { CellOnboardingPopUp(it) }
        // Each button carries its own navigation in ButtonClicked; with no buttons, the body ends
        // after the points.
        onboarding.buttons.forEach { button ->
            TiendaPrimaryButton(button.title, { onEvent(OnboardingEvents.ButtonClicked(button.navigation)) }, Modifier.fillMaxWidth())
        }
    }
}

/** One point of the onboarding. */
@Composable
fun CellOnboardingPopUp(item: OnboardingSheetListItem, modifier: Modifier = Modifier) {
    Column(modifier) {
        // A point's title uses bodyMedium, and its optional description sits below it as a
        // secondary-coloured caption.
        Text(item.title, style = TiendaTheme.typography.bodyMedium)
        item.description?.let { Text(it, color = TiendaTheme.semanticColors.text.secondary, style = TiendaTheme.typography.caption) }
    }
}
