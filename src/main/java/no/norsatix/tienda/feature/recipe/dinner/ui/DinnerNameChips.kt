/*
 * Lays out one suggestion chip per name in a FlowRow that wraps onto new lines and centres each
 * line. A tap builds a DinnerNameActionLambda from the callback and that chip's name and invokes
 * it. The object below holds a static method that passes a name to such a callback.
 */
package no.norsatix.tienda.feature.recipe.dinner.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.SuggestionChip
import androidx.compose.material3.SuggestionChipDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme

/**
 * The suggested dinner names as centred, wrapping chips; a tap hands the chip's name to
 * [onChipClicked].
 */
@OptIn(ExperimentalLayoutApi::class)
@Composable
fun DinnerNameChips(
    names: ImmutableList<String>,
    modifier: Modifier = Modifier,
    onChipClicked: (String) -> Unit,
) {
    FlowRow(
        modifier = modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(Spacing.small, Alignment.CenterHorizontally),
    ) {
        // Duplicate names give duplicate chips. Each chip's click lambda captures its own name, so
        // a tap reports the label that chip shows.
        names.forEach { name ->
            SuggestionChip(
                onClick = { DinnerNameActionLambda(onChipClicked, name, 0).invoke() },
                label = { Text(text = name, style = TiendaTheme.typography.label) },
                colors = SuggestionChipDefaults.suggestionChipColors(
                    containerColor = TiendaTheme.semanticColors.background.primary,
                    labelColor = TiendaTheme.semanticColors.text.primary,
                ),
            )
        }
    }
}

/** A chip's tap (the compiled form's lambda of [DinnerNameChips], run through DinnerNameActionLambda). */
object `DinnerNameChipsKt$DinnerNameChips$1` {
    /**
     * Calls the given callback with name, then returns Unit typed as Any so callers expecting a
     * value get one.
     */
    @JvmStatic
    fun onChipClicked(name: String, onChipClicked: (String) -> Unit): Any {
        onChipClicked(name)
        return Unit
    }
}
