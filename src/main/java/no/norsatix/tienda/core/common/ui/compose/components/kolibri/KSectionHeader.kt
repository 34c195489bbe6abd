/*
 * Builds a sticky list heading from a StickyHeader, branching on its subtype. Product and cart
 * groups may carry an image, and only cart groups add a top divider, subtitle, price and expand
 * arrow. Only search groups may show a forward arrow. Everything sits in a full-width row on the
 * secondary background, marked as a heading for accessibility, which becomes clickable only when
 * onClick is given. The ImageLoader defaults to one injected through Koin.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.icons.filled.KeyboardArrowDown
import androidx.compose.material.icons.filled.KeyboardArrowUp
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.ui.block.compose.UiImage
import no.norsatix.tienda.core.ui.model.Nope
import no.norsatix.tienda.core.ui.model.blocks.BlockImageUi
import no.norsatix.tienda.core.ui.model.product.StickyHeader
import org.koin.compose.koinInject

/**
 * The heading of a list section: its image when it has one, its title and, for cart groups, the
 * subtitle and the group's price. A cart group that can collapse shows whether it is expanded. The
 * header is clickable when [onClick] is given; a clickable search group heading gets an arrow.
 */
@Composable
fun KSectionHeader(
    header: StickyHeader,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = koinInject(),
    onClick: (() -> Unit)? = null,
) {
    val colors = TiendaTheme.semanticColors
    // Other header types fall back to NoImage, so the image check below skips them.
    val image = when (header) {
        is StickyHeader.ProductGroup -> header.image
        is StickyHeader.CartGroup -> header.image
        else -> BlockImageUi.NoImage
    }
    // Null for every non-cart header, which the null-safe checks below use to hide all cart-only
    // parts.
    val cartGroup = header as? StickyHeader.CartGroup
    Column(modifier = modifier.fillMaxWidth()) {
        // Compared with true because the safe call yields null for non-cart headers, and those
        // must not draw a divider.
        if (cartGroup?.addTopDivider == true) {
            KDivider()
        }
        // Background comes before clickable, and both come before padding, so the press area and
        // the fill cover the padding too.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .background(colors.background.secondary)
                .then(if (onClick != null) Modifier.clickable(onClick = onClick) else Modifier)
                .padding(horizontal = Spacing.standard, vertical = Spacing.spaceS)
                .semantics { heading() },
            horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            if (image is BlockImageUi.HasImage) {
                UiImage(image.image, imageLoader, Modifier.size(TiendaDimensions.iconToolbar))
            }
            Column(modifier = Modifier.weight(1f)) {
                // A null title is shown as an empty string rather than skipping the Text.
                Text(
                    text = header.title.orEmpty(),
                    style = TiendaTheme.typography.titleSmall,
                    color = colors.text.primary,
                )
                // A highlighted subtitle switches from the secondary to the success text colour.
                cartGroup?.subtitle?.let { subtitle ->
                    Text(
                        text = subtitle,
                        style = TiendaTheme.typography.bodySmall,
                        color = if (cartGroup.isSubtitleHighlighted) colors.text.success else colors.text.secondary,
                    )
                }
            }
            // An empty price string hides the price text.
            if (cartGroup != null && cartGroup.expectedGroupPrice.isNotEmpty()) {
                Text(
                    text = cartGroup.expectedGroupPrice,
                    style = TiendaTheme.typography.label,
                    color = colors.text.primary,
                )
            }
            // isExpanded is nullable: null means the group cannot collapse and no arrow is drawn.
            // True shows an up arrow and false a down arrow.
            cartGroup?.isExpanded?.let { expanded ->
                Icon(
                    imageVector = if (expanded) Icons.Filled.KeyboardArrowUp else Icons.Filled.KeyboardArrowDown,
                    contentDescription = null,
                    tint = colors.icon.primary,
                )
            }
            // The forward arrow needs a search group, click data other than Nope and a non-null
            // onClick, so it never appears on a row that does nothing when tapped.
            if (header is StickyHeader.SearchGroup && header.clickEventData != Nope && onClick != null) {
                Icon(
                    imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                    contentDescription = null,
                    tint = colors.icon.primary,
                )
            }
        }
    }
}
