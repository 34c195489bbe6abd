/*
 * Renders one shopping list as a card row with a thumbnail mosaic, a title, an optional price, an
 * item count and a trailing control chosen by the list's type. When the list allows it, the card
 * is wrapped in a swipe menu that offers edit and remove. Data flows from a ShopList down through
 * ListContent, ImageBlock and the text rows. Every user action goes back up as a UiEvent through
 * the single onEvent callback. In the Openable case the cart toggle keeps local state that updates
 * at once, keyed on the item's isAddedCart so it resets whenever that value changes.
 */
package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import coil.compose.AsyncImage
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.paddingLarge
import com.belretec.messenger.support.paddingMedium
import com.belretec.messenger.support.paddingSmall
import com.belretec.messenger.support.swipeActionTextColor
import kotlinx.collections.immutable.ImmutableList
import kotlinx.collections.immutable.toImmutableList
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.PromotedChip
import no.norsatix.tienda.core.common.ui.compose.components.SwipeBox
import no.norsatix.tienda.core.common.ui.compose.components.SwipeBoxAction
import no.norsatix.tienda.core.common.ui.compose.components.TilePromotedChip
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.AddButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCheckBox
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.compose.theme.kolibri.KolibriColors
import no.norsatix.tienda.core.common.ui.extensions.bottomRoundedShape
import no.norsatix.tienda.core.common.ui.extensions.clickableRipple
import no.norsatix.tienda.core.common.ui.extensions.hideWhiteImageBackground
import no.norsatix.tienda.core.common.ui.extensions.roundedShape
import no.norsatix.tienda.core.common.ui.extensions.topRoundedShape
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.shoplist.events.ShopListDelete
import no.norsatix.tienda.feature.shoplist.events.ShopListEdit
import kotlin.math.ceil
import kotlin.math.min

/**
 * Entry point for one shopping list row; backgroundShape lets the caller round the card to fit its
 * position, and the remove action reuses that shape.
 */
@Composable
fun CellShopList(
    listItem: ShopList,
    resourceHelper: ResourceHelper,
    modifier: Modifier = Modifier,
    backgroundShape: Shape = RectangleShape,
    onEvent: (UiEvent) -> Unit = {}
) {
    // The caller's modifier is applied exactly once: to the SwipeBox when swiping is allowed,
    // otherwise to the card itself.
    val swipeModifier = if (listItem.isSwipeMenuAllowed) Modifier else modifier
    ShopListItemList {
        // Built once as a lambda so the same card content serves both branches below.
        val content: @Composable () -> Unit = {
            ListContent(
                listItem = listItem,
                resourceHelper = resourceHelper,
                backgroundShape = backgroundShape,
                modifier = swipeModifier,
                onEvent = onEvent
            )
        }
        // With swiping on, the card becomes the SwipeBox body and the two actions are laid out
        // behind it; with it off, the card is shown bare.
        when (listItem.isSwipeMenuAllowed) {
            true -> SwipeBox(
                { swipeBoxAction ->
                    SwipeAction(
                        text = resourceHelper.getString(R.string.shopping_edit),
                        color = KolibriColors.colorPrimaryGrape100,
                        onClick = { ShopListCellClickAction(onEvent, listItem, swipeBoxAction, 0).invoke() }
                    )
                    // Remove is the trailing action, so its end corners are rounded to match the
                    // card: both end corners for roundedShape, only the top end for
                    // topRoundedShape, only the bottom end for bottomRoundedShape, and any other
                    // shape is used as is.
                    SwipeAction(
                        text = resourceHelper.getString(R.string.common_remove),
                        color = TiendaTheme.semanticColors.fill.destructive,
                        shape = when (backgroundShape) {
                            roundedShape -> {
                                RoundedCornerShape(
                                    topEnd = TiendaDimensions.cornerRadiusNormal,
                                    bottomEnd = TiendaDimensions.cornerRadiusNormal
                                )
                            }
                            topRoundedShape -> {
                                RoundedCornerShape(
                                    topEnd = TiendaDimensions.cornerRadiusNormal
                                )
                            }
                            bottomRoundedShape -> {
                                RoundedCornerShape(
                                    bottomEnd = TiendaDimensions.cornerRadiusNormal
                                )
                            }
                            else -> backgroundShape
                        },
                        onClick = { ShopListCellClickAction(onEvent, listItem, swipeBoxAction, 1).invoke() },
                    )
                },
                modifier
            ) { content() }
            false -> content()
        }
    }
}

@Composable
private fun ImageBlock(
    products: ImmutableList<ImageUi>,
    isPromoted: Boolean,
    resourceHelper: ResourceHelper,
    imageBoxColor: Color = TiendaTheme.semanticColors.fill.imageBox,
) {
    Surface(
        modifier = Modifier.size(ShopListItemConfig.values.imageBoxSize),
        shape = ShopListItemConfig.values.imageBoxShape,
        border = ShopListItemConfig.values.imageBoxBorder,
        color = imageBoxColor,
    ) {
        Box(
            modifier = Modifier.fillMaxSize(),
        ) {
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .hideWhiteImageBackground(imageBoxColor),
                verticalArrangement = Arrangement.spacedBy(
                    ShopListItemConfig.values.imageSpacing,
                    Alignment.CenterVertically
                ),
                horizontalAlignment = Alignment.CenterHorizontally,
            ) {
                // Chooses the layout by count: none shows a placeholder icon, one shows a large
                // image, two show a single row of small images, and three or more show two rows.
                when (products.size) {
                    0 -> PlaceHolder()
                    1 -> OneImage(products.first())
                    2 -> SimpleImageRow(products.toImmutableList())
                    else -> {
                        // At most six images, the upper row taking the odd one
                        val numberOfProducts = min(products.size, 6)
                        // The upper row gets the extra image when the count is odd. With 5
                        // products, divider is ceil(2.5) = 3, so 3 go up and 2 go down; with 9,
                        // the count is capped at 6 and the split is 3 and 3; with 3, it is 2 and
                        // 1.
                        val divider = ceil(numberOfProducts / 2.0).toInt()
                        val upProducts = products.toImmutableList().subList(0, divider)
                        val downProducts = products.toImmutableList().subList(divider, numberOfProducts)
                        SimpleImageRow(upProducts)
                        SimpleImageRow(downProducts)
                    }
                }
            }
            // Drawn after the Column inside the Box, so the chip sits on top of the images in the
            // top end corner.
            if (isPromoted) TilePromotedChip(resourceHelper, Modifier.align(Alignment.TopEnd))
        }
    }
}

@Composable
private fun OneImage(image: ImageUi) {
    LargeImage(image)
}

@Composable
private fun SimpleImageRow(part: ImmutableList<ImageUi>) {
    // Unbounded width lets the row be measured at its own width even when that is wider than the
    // image box allows, rather than being squeezed.
    Row(
        modifier = Modifier.wrapContentWidth(unbounded = true),
        horizontalArrangement = Arrangement.spacedBy(ShopListItemConfig.values.imageSpacing),
    ) {
        part.forEach { image ->
            SmallImage(image)
        }
    }
}

@Composable
private fun PlaceHolder() {
    Icon(
        painter = painterResource(id = se.mathem.mathem.R.drawable.ic_favorite_rounded_outline),
        modifier = Modifier.size(ShopListItemConfig.values.placeholderSize),
        tint = TiendaTheme.semanticColors.icon.placeholder,
        contentDescription = null,
    )
}

@Composable
private fun SmallImage(image: ImageUi) {
    ProductImage(image, imageSize = ShopListItemConfig.values.smallImageSize)
}

@Composable
private fun LargeImage(image: ImageUi) {
    ProductImage(image, imageSize = ShopListItemConfig.values.largeImageSize)
}

@Composable
private fun ListContent(
    listItem: ShopList,
    resourceHelper: ResourceHelper,
    backgroundShape: Shape,
    modifier: Modifier = Modifier,
    onEvent: (UiEvent) -> Unit = {}
) {
    // The whole card is clickable. Keying remember on listItem and onEvent rebuilds the click
    // lambda only when either changes, and a click sends the event carried by the list's type.
    Surface(
        modifier = modifier.clickableRipple(onClick = remember(listItem, onEvent) { { onEvent(listItem.type.event) } }),
        shape = backgroundShape,
        color = TiendaTheme.semanticColors.background.card,
        shadowElevation = TiendaDimensions.elevationSmall,
    ) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(paddingLarge),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // The Row pads the card, the image block has a fixed size, and the text column takes
            // all remaining width by weight, pushing the trailing control to the end.
            ImageBlock(listItem.products.toImmutableList(), listItem.isPromoted, resourceHelper)
            Column(modifier = Modifier
                .weight(1f)
                .padding(start = paddingMedium),
            ) {
                // Promoted lists get one title line instead of two, leaving room for the promoted
                // chip below.
                ListTitleRow(listItem.title, if (listItem.isPromoted) 1 else 2)
                ListSecondRow(listItem)
                if (listItem.isPromoted) {
                    Spacer(modifier = Modifier.height(TiendaDimensions.spacing2))
                    PromotedChip(resourceHelper)
                }
            }
            // The trailing control depends on the list type: Selectable shows a checkbox, and
            // Openable shows cart add and remove controls.
            when (val type = listItem.type) {
                is ShopList.Type.Selectable -> {
                    // Display only: the state follows type.isAdded and the checkbox has no change
                    // handler, so taps reach the card's click and its type event instead.
                    val kCheckboxState = remember(type.isAdded) {
                        mutableStateOf(type.isAdded)
                    }
                    KCheckBox(
                        checked = kCheckboxState.value,
                        onCheckedChange = null,
                    )
                }
                is ShopList.Type.Openable -> {
                    // Both states are keyed on listItem.isAddedCart. When the data confirms or
                    // changes the cart state, isChecked takes the new value and the disabled flag
                    // clears.
                    val isChecked = remember(listItem.isAddedCart) { mutableStateOf(listItem.isAddedCart) }
                    // Set after one add or remove tap so repeat taps are ignored until isAddedCart
                    // changes and the state above resets.
                    val isItDisabledNow = remember(listItem.isAddedCart) { mutableStateOf(false) }
                    if (isChecked.value) {
                        KCheckBox(
                            checked = true,
                            label = resourceHelper.getString(R.string.cart_button_remove_accessibility),
                            onCheckedChange = if (!isItDisabledNow.value) {
                                // The box is already checked, so only an uncheck acts. It sends
                                // RemoveFromCart, flips the local state at once so the add button
                                // shows, and disables input.
                                remember(onEvent, listItem, isChecked, isItDisabledNow) { {
                                    if (!it) {
                                        onEvent(ShopList.RemoveFromCart(listItem))
                                        isChecked.value = false
                                        isItDisabledNow.value = true
                                    }
                                } }
                            } else {
                                // Reached after an add tap: the checkbox shows as checked but
                                // takes no input until isAddedCart changes.
                                null
                            },
                        )
                    } else {
                        // The guard drops taps while disabled. A tap sends AddToCart, then
                        // switches to the checked box right away without waiting for the data.
                        AddButton(
                            onClick = remember(onEvent, listItem, isChecked, isItDisabledNow) {
                                { if (!isItDisabledNow.value) {
                                    onEvent(ShopList.AddToCart(listItem))
                                    isChecked.value = true
                                    isItDisabledNow.value = true
                                } }
                            },
                            resourceHelper = resourceHelper,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ListSecondRow(listItem: ShopList) {
    Row(
        modifier = Modifier,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // The price and its separator appear only when priceText is non-null; inside apply, this
        // is that text.
        listItem.priceText?.apply {
            PriceText(this)
            TextSeparator()
        }
        // The item count is always shown and is cut to one line with an ellipsis.
        NumberOfItems(listItem.numberOfProductsText)
    }
}

@Composable
private fun PriceText(text: String) {
    Text(
        text = text,
        style = TiendaTheme.typography.label.copy(color = TiendaTheme.semanticColors.text.primary),
    )
}

@Composable
private fun TextSeparator() {
    // Separator glyph placed between the price and the item count, with small horizontal padding
    // on both sides.
    Text(
        text = "\u2022",
        modifier = Modifier.padding(horizontal = paddingSmall),
        style = TiendaTheme.typography.separator.copy(color = TiendaTheme.semanticColors.text.tertiary),
    )
}

@Composable
private fun NumberOfItems(text: String) {
    Text(
        text = text,
        style = TiendaTheme.typography.detail.copy(color = TiendaTheme.semanticColors.text.secondary),
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

@Composable
fun ListTitleRow(title: String, maxLines: Int = 2) {
    Text(
        text = title,
        modifier = ShopListItemConfig.values.titleRowModifier,
        style = TiendaTheme.typography.title.copy(color = TiendaTheme.semanticColors.text.primary),
        overflow = TextOverflow.Ellipsis,
        maxLines = maxLines,
    )
}

@Composable
private fun ProductImage(image: ImageUi, imageSize: Dp) {
    // Loads the thumbnail URL asynchronously into a square of the given size; SmallImage and
    // LargeImage differ only in that size.
    AsyncImage(
        model = image.thumbnailImageUrl,
        contentDescription = "",
        modifier = Modifier
            .size(imageSize),
    )
}

@Composable
private fun SwipeAction(
    text: String,
    color: Color,
    shape: Shape = RectangleShape,
    onClick: () -> Unit,
) {
    // Fills the swipe row's height, paints the colour clipped to the given shape, and makes the
    // whole area clickable with horizontal padding around the label.
    Box(
        modifier = Modifier
            .fillMaxHeight()
            .background(color, shape)
            .clickableRipple(
                onClick = { onClick() },
            )
            .padding(horizontal = paddingLarge),
        contentAlignment = Alignment.Center,
    ) {
        Text(
            text = text, color = swipeActionTextColor, style = TiendaTheme.typography.label,
        )
    }
}

/**
 * The swipe menu's edit and remove (the compiled form's lambdas of [CellShopList], run through
 * ShopListCellClickAction kinds 0 and 1): each sends its event, then closes the menu.
 */
object `CellShopListItemKt$CellShopList$2$1` {
    /**
     * Sends the list's id and title, then closes the swipe menu; the event goes out before the
     * menu closes.
     */
    @JvmStatic
    fun editListAction(onEvent: (UiEvent) -> Unit, listItem: ShopList, swipeBoxAction: SwipeBoxAction): Any {
        onEvent(ShopListEdit(listItem.id, listItem.title))
        swipeBoxAction.close()
        return Unit
    }

    /**
     * Sends only the list's id, then closes the swipe menu, in that order.
     */
    @JvmStatic
    fun deleteListAction(onEvent: (UiEvent) -> Unit, listItem: ShopList, swipeBoxAction: SwipeBoxAction): Any {
        onEvent(ShopListDelete(listItem.id))
        swipeBoxAction.close()
        return Unit
    }
}
