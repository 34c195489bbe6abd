/*
 * Adds the recipe header to a lazy list and builds its parts: the parallax picture with title and
 * provider, the fact pills, the portion stepper, and then the buy button. The function holds no
 * state of its own. Cart status, stepper limits, the loading flag and the scroll position all come
 * from the caller, and every tap goes back through onEvent. The screen changes only when the
 * caller passes new values after handling an event.
 */
package no.norsatix.tienda.feature.recipe.detail

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ParallaxHeader
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.recipe.getDifficultyText
import no.norsatix.tienda.feature.recipe.model.RecipeDetailUi

/**
 * The recipe's header as the first item of the list: its picture behind the title, provider,
 * cooking time and difficulty, the portion stepper with the price, and the buy button. The
 * picture moves with [scrollOffset] and the toolbar opacity it gives is handed to
 * [updateToolbarAlpha]; [isHeaderInvisible] tells it the header has scrolled away. Taps go to
 * [onEvent] as [PortionChange], [OnClickStepperInfo] and [RecipeBuyAction].
 */
fun LazyListScope.recipeDetailHeader(
    imageLoader: ImageLoader,
    helper: ResourceHelper,
    data: RecipeDetailUi,
    isRecipeInCart: Boolean,
    isPortionAddEnabled: Boolean,
    isPortionReduceEnabled: Boolean,
    isAddingRecipe: Boolean,
    scrollOffset: Int,
    isHeaderInvisible: Boolean,
    updateToolbarAlpha: (Float) -> Unit,
    onEvent: (UiEvent) -> Unit,
) {
    // The key includes the recipe id, so a different recipe gives a new item instead of reusing
    // the old item's state.
    item(key = "recipe_header_${data.id}") {
        // The picture places itself from scrollOffset and isHeaderInvisible, and the toolbar
        // opacity it computes goes out through updateToolbarAlpha.
        ParallaxHeader(
            imageUrl = data.imageUrl,
            contentDescription = data.title,
            scrollOffset = scrollOffset,
            isHeaderInvisible = isHeaderInvisible,
            imageLoader = imageLoader,
            updateToolbarAlpha = updateToolbarAlpha,
        ) {
            Text(
                text = data.title,
                style = TiendaTheme.typography.h2.copy(color = TiendaTheme.semanticColors.text.onImage),
                textAlign = TextAlign.Center,
            )
            // An empty provider name draws no line, so the facts move up under the title.
            if (data.providerName.isNotEmpty()) {
                Text(
                    text = data.providerName,
                    modifier = Modifier.padding(top = Spacing.extraSmall),
                    style = TiendaTheme.typography.body.copy(color = TiendaTheme.semanticColors.text.onImage),
                )
            }
            RecipeFacts(data, helper)
            // The enabled flags come straight from the caller, so the stepper itself enforces no
            // portion limits.
            PortionStepper(data, isPortionAddEnabled, isPortionReduceEnabled, helper, onEvent)
            // The button takes the recipe out of the cart again once it is there.
            TiendaPrimaryButton(
                text = helper.getString(
                    if (isRecipeInCart) R.string.common_remove else R.string.shopping_buy_all,
                ),
                onClick = { onEvent(RecipeBuyAction(!isRecipeInCart)) },
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(top = Spacing.medium),
                isLoading = isAddingRecipe,
            )
        }
    }
}

/**
 * Cooking time and difficulty as pills; a fact the recipe lacks is left out.
 */
@Composable
private fun RecipeFacts(data: RecipeDetailUi, helper: ResourceHelper) {
    // The difficulty id is null when the recipe has no difficulty. The pill below is drawn only if
    // the text returned here is non-empty.
    val difficulty = getDifficultyText(helper, data.difficulty?.id)
    Row(
        modifier = Modifier.padding(top = Spacing.small),
        horizontalArrangement = Arrangement.spacedBy(Spacing.extraSmall),
    ) {
        // Cooking time shows only when non-empty, and screen readers get the separate
        // accessibility string instead of the pill text.
        if (data.cookingDuration.isNotEmpty()) {
            KPill(
                text = data.cookingDuration,
                type = KPillType(variant = KPillVariant.Neutral, size = KPillSize.ExtraSmall),
                accessibilityText = data.accessibilityCookingDuration,
            )
        }
        if (difficulty.isNotEmpty()) {
            KPill(
                text = difficulty,
                type = KPillType(variant = KPillVariant.Neutral, size = KPillSize.ExtraSmall),
            )
        }
    }
}

/**
 * One portion less, the number of portions with the price per portion, one portion more, and the
 * info button. A button the view model has disabled at the recipe's limit does nothing.
 */
@Composable
private fun PortionStepper(
    data: RecipeDetailUi,
    isPortionAddEnabled: Boolean,
    isPortionReduceEnabled: Boolean,
    helper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // All stepper texts and the icon use the same on-image colour as the title above.
    val textColor = TiendaTheme.semanticColors.text.onImage
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = Spacing.medium),
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.SpaceBetween,
    ) {
        // Sends -1. While disabled the button ignores taps, so no event is sent past the limit the
        // caller set.
        TextButton(
            onClick = { onEvent(PortionChange(-1)) },
            enabled = isPortionReduceEnabled,
        ) {
            // The Unicode minus sign, not a hyphen.
            Text(text = "\u2212", style = TiendaTheme.typography.titleLarge.copy(color = textColor))
        }
        // Weight 1 gives the portion text all the width between the buttons. Screen readers hear
        // the price-per-portion description instead of the visible text.
        Text(
            text = data.numberOfPortionsText,
            modifier = Modifier
                .weight(1f)
                .semantics { contentDescription = data.accessibilityPricePerPortion },
            style = TiendaTheme.typography.label.copy(color = textColor),
            textAlign = TextAlign.Center,
        )
        // Sends +1 under the same enabled rule as the minus button.
        TextButton(
            onClick = { onEvent(PortionChange(1)) },
            enabled = isPortionAddEnabled,
        ) {
            Text(text = "+", style = TiendaTheme.typography.titleLarge.copy(color = textColor))
        }
        // The tap only sends OnClickStepperInfo. The icon's description is the price per portion
        // formatted into a string resource.
        IconButton(onClick = { onEvent(OnClickStepperInfo) }) {
            Icon(
                imageVector = ImageVector.vectorResource(se.mathem.mathem.R.drawable.ic_info_rounded_outline),
                contentDescription = helper.getString(R.string.recipe_info_stepper_price_per_portion, data.pricePerPortion),
                tint = textColor,
            )
        }
    }
}
