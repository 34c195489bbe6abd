/*
 * Draws a recipe-suggestion block as a shadowed, rounded card. The card holds an optional title
 * and description, then the first four entries of the recipe list in two rows of two cells. Every
 * cell receives the same onEvent callback, so recipe interactions go straight to the caller with
 * no handling here. Entries past index 3 are never drawn.
 */
package no.norsatix.tienda.core.ui.block.compose

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.VY
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.verticalShadow
import no.norsatix.tienda.core.ui.cell.compose.CellRecipeSuggestion
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi

@Composable
fun RecipeSuggestion(
    recipeSuggestions: BlockItemUi.RecipeSuggestionUi,
    onEvent: (UiEvent) -> Unit
) {
    // Modifier order matters: the shadow wraps the shaped background, and padding comes last so it
    // insets content inside the card, spaceS horizontally and spaceL vertically.
    Column(
        modifier = Modifier
            .verticalShadow()
            .background(
                color = TiendaTheme.semanticColors.background.secondary,
                shape = VY.m
            )
            .padding(Spacing.spaceS, Spacing.spaceL)
    ) {
        // An empty title emits no Text at all, so it leaves no blank line or padding behind; the
        // description check below works the same way.
        if (recipeSuggestions.title.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(horizontal = Spacing.spaceS),
                text = recipeSuggestions.title,
                style = TiendaTheme.typography.sectionTitle
            )
        }
        if (recipeSuggestions.description.isNotEmpty()) {
            Text(
                modifier = Modifier.padding(horizontal = Spacing.spaceS),
                text = recipeSuggestions.description,
                style = TiendaTheme.typography.bodyMedium.copy(color = TiendaTheme.semanticColors.text.secondary)
            )
        }
        // Recipes are laid out as a two-by-two grid; missing slots are left empty.
        Row(
            Modifier.Companion.fillMaxWidth()
        ) {
            // getOrNull yields null for a short list, so the cell is skipped instead of throwing.
            // Since each cell takes weight 1f, a lone cell in a row spans the full width: with
            // three recipes, index 2 fills the whole second row.
            recipeSuggestions.recipes.getOrNull(0)?.let {
                CellRecipeSuggestion(
                    modifier = Modifier.weight(1f),
                    recipeItem = it,
                    onEvent = onEvent
                )
            }
            recipeSuggestions.recipes.getOrNull(1)?.let {
                CellRecipeSuggestion(
                    modifier = Modifier.weight(1f),
                    recipeItem = it,
                    onEvent = onEvent
                )
            }
        }
        Row(
            Modifier.Companion.fillMaxWidth()
        ) {
            recipeSuggestions.recipes.getOrNull(2)?.let {
                CellRecipeSuggestion(
                    modifier = Modifier.weight(1f),
                    recipeItem = it,
                    onEvent = onEvent
                )
            }
            recipeSuggestions.recipes.getOrNull(3)?.let {
                CellRecipeSuggestion(
                    modifier = Modifier.weight(1f),
                    recipeItem = it,
                    onEvent = onEvent
                )
            }
        }
    }
}
