/*
 * Draws one recipe tile: a KCard holding a clickable column with a cropped image, a two-line title
 * and a row of optional pills and a like count. A promoted chip can sit on top of the tile's
 * top-right corner. Everything shown comes from the RecipeUiItem. The image loader and resource
 * helper default to Koin lookups, so callers or previews can pass their own. Taps and long presses
 * go to onClick and onLongClick.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import coil.compose.AsyncImage
import no.norsatix.tienda.core.common.ui.compose.components.TilePromotedChip
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.SpaceFiller
import no.norsatix.tienda.core.common.ui.extensions.Spacer
import no.norsatix.tienda.core.common.ui.extensions.combinedRippleClickable
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.recipe.model.RecipeUiItem
import se.mathem.mathem.R

@Composable
public fun KRecipeTile(
    item: RecipeUiItem,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    type: CardType = CardType.ELEVATED,
    imageLoader: ImageLoader = org.koin.compose.koinInject(),
    resourceHelper: ResourceHelper = org.koin.compose.koinInject(),
    onLongClick: (() -> Unit)? = null,
) {
    KCard(
        modifier = modifier,
        type = type
    ) {
        // The Box lets the promoted chip overlap the column instead of stacking below it. The chip
        // is declared after the column, so it is drawn on top.
        Box {
            // The click and ripple sit on the Column, so the image, title and pill row all react
            // as one clickable area.
            Column(
                modifier = Modifier.combinedRippleClickable(onClick, onLongClick)
            ) {
                // Extended items get a square image, with a ratio of 1. Other items use a ratio of
                // 2, so a 200dp wide tile shows a 100dp tall image. Crop fills that box and cuts
                // off whatever overflows. The null contentDescription leaves the image without a
                // spoken label.
                AsyncImage(
                    model = item.imageUrl,
                    contentDescription = null,
                    imageLoader = imageLoader.coilImageLoader,
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(
                            if (item.isExtended) 1f else 2f
                        ),
                    contentScale = ContentScale.Crop
                )
                // Setting maxLines and minLines both to 2 gives every title exactly two lines of
                // height, so tiles in a grid line up. A one-word title still takes two lines, and
                // a long one ends in an ellipsis.
                Text(
                    text = item.title,
                    modifier = Modifier.padding(
                        start = TiendaDimensions.Spacing8,
                        top = TiendaDimensions.Spacing8,
                        end = TiendaDimensions.Spacing8
                    ),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                    minLines = 2,
                    style = TiendaTheme.typography.titleSmall
                )
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .padding(
                            start = TiendaDimensions.Spacing8,
                            top = TiendaDimensions.Spacing6,
                            end = TiendaDimensions.Spacing8,
                            bottom = TiendaDimensions.Spacing8
                        ),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // Each pill is shown only when its value is non-null, so the row can hold
                    // zero, one or two pills.
                    item.cookingDuration?.let {
                        KPill(
                            text = it,
                            type = KPillType(
                                variant = KPillVariant.Neutral,
                                size = KPillSize.ExtraSmall
                            )
                        )
                    }

                    // The gap is added only when both pills are present, so a lone pill gets no
                    // stray space next to it.
                    if (item.cookingDuration != null && item.cookingDifficulty != null) {
                        Spacer(TiendaDimensions.Spacing4)
                    }
                    item.cookingDifficulty?.let {
                        KPill(
                            text = it,
                            type = KPillType(
                                variant = KPillVariant.Neutral,
                                size = KPillSize.ExtraSmall
                            )
                        )
                    }
                    // The like group needs both values. If either is null, no count or heart is
                    // shown. SpaceFiller pushes the count and icon to the row's end edge.
                    if (item.isLikedByUser != null && item.likeCount != null) {
                        SpaceFiller()
                        // A true value picks primary text and the filled heart. False falls to the
                        // else branch, which picks secondary text and the outline heart.
                        val (textColor, iconId) = when (item.isLikedByUser) {
                            true -> {
                                TiendaTheme.semanticColors.text.primary to R.drawable.ic_favorite_rounded_filled
                            }

                            else -> {
                                TiendaTheme.semanticColors.text.secondary to R.drawable.ic_favorite_rounded_outline
                            }
                        }
                        Text(
                            text = item.likeCount.toString(),
                            style = TiendaTheme.typography.labelSmall.copy(
                                color = textColor
                            )
                        )
                        // This keeps a small fixed gap between the count and the heart.
                        Spacer(TiendaDimensions.spacing2)
                        Icon(
                            painter = painterResource(id = iconId),
                            contentDescription = null,
                            modifier = Modifier.size(TiendaDimensions.IconExtraSmall),
                            tint = when (item.isLikedByUser) {
                                true -> TiendaTheme.semanticColors.icon.error
                                else -> TiendaTheme.semanticColors.icon.onSurface
                            }
                        )
                    }
                }
            }

            // The chip is aligned to the Box's top end and padded only from the top, so it stays
            // flush with the right edge.
            if (item.isPromoted) {
                TilePromotedChip(
                    resourceHelper = resourceHelper,
                    modifier = Modifier
                        .padding(top = TiendaDimensions.Spacing8)
                        .align(Alignment.TopEnd)
                )
            }
        }
    }
}
