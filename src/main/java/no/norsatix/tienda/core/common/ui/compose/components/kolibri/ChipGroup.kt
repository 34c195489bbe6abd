/*
 * Turns a chips group block into a LazyRow of KChip items, each of which sends a Navigate event
 * when tapped. The image loader comes from Koin once per ChipGroup and is shared by every chip in
 * the row.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.UiImage
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.feature.recipe.model.ChipUiItem
import org.koin.compose.koinInject

/**
 * A horizontally scrolling row of chips. A tap on a chip sends [Navigate] with the chip's
 * navigation, id and click data to [onEvent].
 */
@Composable
fun ChipGroup(
    item: BlockItemUi.ChipsGroupItemUi,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit,
) {
    // koinInject resolves the loader from Koin during composition, so an ImageLoader must be
    // registered or this call fails.
    val imageLoader: ImageLoader = koinInject()
    // contentPadding leaves spaceL before the first chip and after the last one, while still
    // letting chips scroll through that margin.
    LazyRow(
        modifier = modifier.fillMaxWidth(),
        contentPadding = PaddingValues(horizontal = Spacing.spaceL),
        horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // No key is given, so chips are tracked by position. Each tap wraps the chip's navigation,
        // id and click data into one Navigate, passed through the lambda handed to KChip.
        items(item.chips) { chip ->
            KChip(chip, imageLoader = imageLoader) { onEvent(Navigate(chip.navigation, chip.id, chip.clickEventData)) }
        }
    }
}
