/*
 * Lays out a chip from a ChipUiItem: the item's size supplies height, paddings and text style, and
 * its variant supplies background, border and content colours. A Surface gives the rounded shape
 * and border. A clickable row inside it holds the optional image, the one-line name and an
 * optional trailing icon, all tinted with the variant's content colour.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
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
import no.norsatix.tienda.feature.recipe.model.ChipUiItem

/**
 * The Kolibri chip for [model]: size and colours from the chip's size and variant, its image before
 * the name and its trailing icon after it. A tap calls [onClick].
 */
@Composable
fun KChip(
    model: ChipUiItem,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader,
    onClick: () -> Unit,
) {
    val size = model.chipSize
    val variant = model.chipVariant
    val contentColor = variant.getContentColor()
    Surface(
        modifier = modifier.height(size.height),
        shape = RoundedCornerShape(TiendaDimensions.borderRadiusFull),
        color = variant.getBackgroundColor(),
        contentColor = contentColor,
        border = BorderStroke(TiendaDimensions.stroke, variant.getBorderColor()),
    ) {
        // The click sits on this row inside the Surface, which clips to the rounded shape, so the
        // press ripple stays within the chip. The padding follows clickable, so the padded area
        // responds to taps as well.
        Row(
            modifier = Modifier
                .clickable(role = Role.Button, onClick = onClick)
                .padding(horizontal = size.horizontalPadding, vertical = size.verticalPadding),
            horizontalArrangement = Arrangement.spacedBy(Spacing.spaceXs),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            model.imageUi?.let {
                UiImage(it, imageLoader, Modifier.size(Spacing.spaceL), tint = contentColor)
            }
            // maxLines is 1 with no overflow setting, so a long name is cut off at the chip's
            // edge.
            Text(text = model.name, style = size.getTypography(), color = contentColor, maxLines = 1)
            // Read into a local so the null check below applies to the same value that is handed
            // to painterResource.
            val trailingIcon = model.chipTrailingIcon
            // Both conditions must hold: a trailing type of ICON with no icon set draws nothing.
            if (model.chipTrailingType == ChipUiItem.KChipTrailingType.ICON && trailingIcon != null) {
                Icon(
                    painter = painterResource(trailingIcon),
                    contentDescription = null,
                    tint = contentColor,
                    modifier = Modifier.size(Spacing.spaceL),
                )
            }
        }
    }
}
