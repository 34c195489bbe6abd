/*
 * Renders the empty state of the shopping list as a centered column with an image collage, a
 * description text and a button. The button reports a Navigate built from the item's navigation
 * value back to the caller. The collage shows the item's suggestion strings; when there are none,
 * it shows one randomly picked set of three bundled drawables. The images are split into centered
 * rows of up to three tiles. Each tile starts flat and, once first laid out, animates to a twenty
 * degree tilt whose direction alternates by its position in the row. Strings and the image loader
 * come from Koin unless passed in.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import com.belretec.messenger.support.Spacing
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.feature.shoplist.model.EmptyShopList
import org.koin.compose.koinInject
import kotlin.math.min

/**
 * Eleven fixed sets of three drawable ids. getRandomSuggestions picks one whole set, so a fallback
 * collage always has exactly three images in one row. Ids may repeat across sets.
 */
@Suppress("MagicNumber")
private val randomSuggestions = arrayOf(
    arrayOf(R.drawable.ic_carrot, R.drawable.ic_sheep, R.drawable.ic_lasagne),
    arrayOf(R.drawable.ic_ramen, R.drawable.ic_beef, R.drawable.ic_apron),
    arrayOf(R.drawable.ic_milk, R.drawable.ic_egg, R.drawable.ic_pan),
    arrayOf(R.drawable.ic_eggplant, R.drawable.ic_gourmet, R.drawable.ic_picnic),
    arrayOf(R.drawable.ic_carrot, R.drawable.ic_bbq, R.drawable.ic_picnic),
    arrayOf(R.drawable.ic_snacks, R.drawable.ic_chicken, R.drawable.ic_meat),
    arrayOf(R.drawable.ic_sheep, R.drawable.ic_salad, R.drawable.ic_carrot),
    arrayOf(R.drawable.ic_sheep, R.drawable.ic_apron, R.drawable.ic_ramen),
    arrayOf(R.drawable.ic_milk, R.drawable.ic_pear, R.drawable.ic_lasagne),
    arrayOf(R.drawable.ic_beef, R.drawable.ic_snacks, R.drawable.ic_taco),
    arrayOf(R.drawable.ic_radish, R.drawable.ic_picnic, R.drawable.ic_ananas),
)

/**
 * Passing a modifier replaces the default large padding rather than adding to it, because the Box
 * appends fillMaxSize to whatever modifier is given. Each tap hands the click handler a new
 * Navigate wrapping item.navigation; the cell performs no navigation itself.
 */
@Composable
fun ShopListEmptyCell(
    item: EmptyShopList,
    modifier: Modifier = Modifier.padding(Spacing.large),
    imageLoader: ImageLoader = koinInject(),
    helper: ResourceHelper = koinInject(),
    onClick: (Navigate) -> Unit,
) {
    Box(
        modifier = modifier.fillMaxSize(),
    ) {
        Column(
            modifier = Modifier.align(Alignment.Center),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            ListImageCollage(
                suggestions = item.suggestions.toImmutableList(),
                imageLoader = imageLoader,
            )

            Spacer(modifier = Modifier.height(Spacing.xSmall))

            Text(
                text = helper.getString(R.string.shopping_empty_desc),
                modifier = Modifier.padding(Spacing.large),
                style = TiendaTheme.typography.bodyMedium,
            )

            Spacer(modifier = Modifier.height(Spacing.small))

            TiendaSecondaryButton(
                modifier = Modifier.padding(
                    horizontal = Spacing.xxLarge,
                ),
                text = helper.getString(R.string.shopping_add),
                size = KButtonSize.SMALL,
                onClick = { onClick(Navigate(item.navigation)) },
            )
        }
    }
}

/**
 * Declared on ColumnScope so it can only be called inside a Column, where each chunk becomes its
 * own stacked Row. The size value sets each tile's outer size, with small padding inside it.
 */
@Composable
fun ColumnScope.ListImageCollage(
    suggestions: ImmutableList<String>,
    imageLoader: ImageLoader,
    size: Dp = TiendaDimensions.iconShoplist,
) {
    // Falls back to a random icon set and lays the images out in rows of up to three
    val randomSuggestions by remember(suggestions) {
        // Without suggestions, a random set of drawable ids is used instead of the strings. The
        // list then holds mixed types, which works because AsyncImage takes any model. remember
        // is keyed on the suggestions, so this list and the random pick stay fixed until they change.
        val images = suggestions.ifEmpty { getRandomSuggestions().toList() }
        // Chunk size is capped at the list length, and the fallback guarantees at least one image,
        // so the size is never zero. For example, five suggestions give chunks of three and two,
        // while two suggestions give one row of two.
        mutableStateOf(images.chunked(min(3, images.size)))
    }

    randomSuggestions.forEach { suggestion ->
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.Center,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            suggestion.forEachIndexed { index, image ->
                var rotated by remember { mutableStateOf(false) }
                // Animates from 0 to 20 degrees over 600 ms after the flag flips. It never
                // animates back, since nothing resets the flag.
                val rotation by animateFloatAsState(
                    targetValue = if (rotated) 20f else 0f,
                    animationSpec = tween(600),
                    label = "rotation",
                )

                Surface(
                    modifier = Modifier
                        .onGloballyPositioned { rotated = true }
                        // Tilt neighbouring images in opposite directions
                        .graphicsLayer { rotationZ = if (index % 2 == 0) -rotation else rotation },
                    shape = RoundedCornerShape(TiendaDimensions.cornerRadiusSmall),
                    color = Color.White,
                    border = BorderStroke(1.dp, TiendaTheme.semanticColors.border.subtle),
                ) {
                    // The model is either a suggestion string or a drawable id from the fallback.
                    // With contentDescription null, accessibility services treat the image as
                    // decorative.
                    AsyncImage(
                        model = image,
                        contentDescription = null,
                        imageLoader = imageLoader.coilImageLoader,
                        modifier = Modifier
                            .size(size)
                            .padding(Spacing.small),
                    )
                }
            }
        }
    }
}

/**
 * Returns one inner array chosen uniformly by Kotlin's random(), so each of the eleven sets is
 * equally likely and the same set can come up on consecutive picks.
 */
fun getRandomSuggestions() = randomSuggestions.random()
