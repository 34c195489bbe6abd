/*
 * Shows a full-width elevated card that stacks a decorative image, a centred heading, a
 * secondary-coloured summary and a primary button with an add icon in one column. All text comes
 * from ResourceHelper rather than Compose string resources. The button's only effect is to raise a
 * UiEvent through onEvent. onEmptyStateActionClicked builds such an event: a Navigation.Direction
 * to the create-dinner destination, sent single-top.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign

import com.belretec.messenger.support.DinnerDirections
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent

import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer

/**
 * The caller's modifier is applied only to the outer card. The inner elements start from a fresh
 * Modifier, so padding or size set from outside does not reach them.
 */
@Composable
fun SavedDinnerEmptyUiRecipes(
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit
) {
    KCard(
        modifier = modifier.fillMaxWidth(),
        type = CardType.ELEVATED,
    ) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // A null contentDescription marks the image as decorative for accessibility services.
            // Filling the width with ContentScale.Fit scales the image to the card width while
            // keeping its aspect ratio.
            Image(
                painter = painterResource(R.drawable.dinner_bank_empty),
                contentDescription = null,
                modifier = Modifier.fillMaxWidth(),
                contentScale = ContentScale.Fit
            )

            // The gaps are contentPadding after the image, textGap between heading and summary,
            // and contentPadding again before the button.
            CellSpacer(Spacing.contentPadding)

            // Horizontal padding keeps the centred text off the card edges, while the image above
            // runs edge to edge.
            Text(
                text = resourceHelper.getString(R.string.dinners_your_dinners_section_heading),
                modifier = Modifier.padding(horizontal = Spacing.contentPadding),
                textAlign = TextAlign.Center,
                style = TiendaTheme.typography.heading
            )

            CellSpacer(Spacing.textGap)

            Text(
                text = resourceHelper.getString(R.string.dinners_entry_point_feature_summary),
                modifier = Modifier.padding(horizontal = Spacing.contentPadding),
                color = TiendaTheme.semanticColors.text.secondary,
                textAlign = TextAlign.Center,
                style = TiendaTheme.typography.body
            )

            CellSpacer(Spacing.contentPadding)

            // launchSingleTop avoids stacking a second copy of the destination when it is already on
            // top. The button has no top padding because the spacer above already provides it.
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.dinners_your_dinners_create_dinner_cta),
                onClick = { DinnerUiActionLambda(onEvent, 3).invoke() },
                modifier = Modifier.padding(
                    start = Spacing.contentPadding,
                    end = Spacing.contentPadding,
                    bottom = Spacing.contentPadding,
                ),
                icon = se.mathem.mathem.R.drawable.ic_add_rounded_filled,
            )
        }
    }
}

/** The card's button (the compiled form's lambda of [SavedDinnerEmptyUiRecipes], run through DinnerUiActionLambda). */
object `SavedDinnerEmptyUiRecipesKt$SavedDinnerEmptyUiRecipes$1` {
    @JvmStatic
    fun onEmptyStateActionClicked(onEvent: (UiEvent) -> Unit): Any {
        // Each call sends exactly one event, with actionCreateDinner given true.
        onEvent(
            Navigation.Direction(
                direction = DinnerDirections.actionCreateDinner(true),
                launchSingleTop = true,
            )
        )
        // The return type is declared as Any, so Unit is returned explicitly as a value.
        return Unit
    }
}
