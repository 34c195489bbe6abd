/*
 * Renders one product row in a list: on the left a thumbnail with badges and an optional checkbox,
 * and on the right the title, tags, prices and an action area whose buttons depend on the item's
 * amountType and flags. ProductRowView keeps the checkbox state and bundles it with the item and
 * helpers into an Attributes object. It passes that object down through Background, ImagePart and
 * Content. No composable returns data; every user action becomes a UiEvent handed to onEvent. The
 * checkbox state is shared: the checkbox in ImagePart writes it, and Background and TitleText read
 * it to pick the colour and the strike-through.
 */
package no.norsatix.tienda.core.ui.cell.compose

import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.ProductNavigation
import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.ChangeProductMode
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ProductToBeChanged
import no.norsatix.tienda.core.common.ui.compose.components.TiendaDangerSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaSecondaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KButtonSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCheckBox
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ProductBuySection
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.toProductDetails
import no.norsatix.tienda.core.common.ui.extensions.toAmountChange
import no.norsatix.tienda.core.common.ui.extensions.toChangeProduct
import no.norsatix.tienda.core.common.ui.extensions.trackImpression
import no.norsatix.tienda.core.common.ui.extensions.underCondition
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.ChangeProduct
import no.norsatix.tienda.core.ui.model.Navigate
import no.norsatix.tienda.core.ui.model.SelectableProductItem
import no.norsatix.tienda.core.ui.model.amount.AmountButtonType
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.feature.products.events.ProductDeleteClicked
import no.norsatix.tienda.feature.products.events.ProductSelectedEvent
import no.norsatix.tienda.feature.recipe.model.IngredientUiItem
import org.koin.compose.koinInject
import se.mathem.mathem.R as AppR

/**
 * The isSelected parameter is not the remembered checkbox state; it only feeds the highlight
 * condition in Background. The image loader and resource helper default to Koin-injected
 * instances.
 */
@Suppress("LongParameterList")
@Composable
fun ProductRowView(
    productItem: ProductListItem,
    modifier: Modifier = Modifier,
    ingredientUiItem: IngredientUiItem? = null,
    selectableProductItem: SelectableProductItem? = null,
    loader: ImageLoader = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
    isSelected: Boolean = true,
    onEvent: (UiEvent) -> Unit,
) {
    // The starting value is picked once, and the ingredient item wins over the selectable item.
    // Null means there is no checkbox and the row is never shown as deselected. Because remember
    // has no keys, a later change to either item's isSelected does not reset this state while the
    // composable stays in the composition.
    val isItemSelected: MutableState<Boolean?> = remember {
        mutableStateOf(
            when {
                ingredientUiItem != null -> ingredientUiItem.isSelected
                selectableProductItem != null -> selectableProductItem.isSelected
                else -> null
            }
        )
    }

    // Rebuilt on every recomposition, but it always holds the same MutableState instance, so a
    // write from the checkbox is seen by every reader.
    val attributes = Attributes(
        productItem = productItem,
        ingredientUiItem = ingredientUiItem,
        selectableProductItem = selectableProductItem,
        imageLoader = loader,
        resourceHelper = resourceHelper,
        onEvent = onEvent,
        isSelected = isItemSelected,
    )
    // ImagePart comes before Content, so the thumbnail sits at the start of the Row.
    Background(attributes, resourceHelper, isSelected, modifier = modifier.trackImpression(productItem)) {
        ImagePart(attributes, resourceHelper)
        Content(attributes, resourceHelper)
    }
}

@Composable
private fun Background(
    attributes: Attributes,
    resourceHelper: ResourceHelper,
    isSelected: Boolean,
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit,
) {
    // Only an explicit false gives the default colour; true and null both give the highlight. For
    // example, a row with no checkbox (null) is highlighted.
    val bgColor = if (attributes.isSelected.value == false) {
        TiendaTheme.semanticColors.background.default
    } else {
        TiendaTheme.semanticColors.highlight.default
    }

    // The first block's condition holds only when amountType is neither Change nor ToBeChanged,
    // the isSelected parameter is true and the checkbox state is not false. The next two blocks
    // are tied to Change and ToBeChanged. For example, a Change row with everything selected fails
    // the first condition and meets the second. Padding comes after the backgrounds, so the
    // colours also fill the 16dp padding.
    val baseModifier = modifier
        .fillMaxWidth()
        .background(bgColor)
        .underCondition(
            attributes.productItem.amountType != ProductAmountType.Change &&
                attributes.productItem.amountType != ProductAmountType.ToBeChanged &&
                isSelected &&
                attributes.isSelected.value != false
        ) {
            Modifier.background(
                color = TiendaTheme.semanticColors.highlight.default
            )
        }.underCondition(
            attributes.productItem.amountType == ProductAmountType.Change
        ) {
            Modifier.background(
                color = TiendaTheme.semanticColors.background.default
            )
        }
        .underCondition(
            attributes.productItem.amountType == ProductAmountType.ToBeChanged
        ) {
            Modifier.background(
                color = TiendaTheme.semanticColors.background.default
            )
        }
        .padding(16.dp)


    // A tap on the row opens the product (the compiled form's background action, ProductRowGetter case 8).
    Row(baseModifier.clickable { attributes.onEvent(attributes.productItem.toProductDetails()) }) {
        content()
    }
}

@Composable
private fun Content(
    attributes: Attributes,
    resourceHelper: ResourceHelper,
) {
    // The horizontal 16dp padding keeps the text column apart from the image surface.
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .padding(start = 16.dp, end = 16.dp)
    ) {
        TitleRow(attributes)
        SecondContentRow(attributes.productItem)
        PriceRow(attributes, resourceHelper)
    }
}

@Composable
private fun TitleRow(attributes: Attributes) {
    Row(
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The pill appears for any stuck value other than 1, including 0. The same value is the
        // count used to choose the plural string.
        if (attributes.productItem.stuck != 1) {
            StuckTag(attributes)
        }
        TitleText(attributes)
    }
}

/**
 * A null state (no checkbox) gets the normal style, the same as true. One line with an ellipsis
 * keeps long titles from making the row taller.
 */
@Composable
private fun TitleText(attributes: Attributes) {
    // Deselected products are shown struck through
    val style = if (attributes.isSelected.value == false) {
        TiendaTheme.typography.title.copy(
            fontWeight = FontWeight.SemiBold,
            textDecoration = TextDecoration.LineThrough
        )
    } else {
        TiendaTheme.typography.title.copy(fontWeight = FontWeight.SemiBold)
    }
    Text(
        text = attributes.productItem.title,
        color = TiendaTheme.semanticColors.text.primary,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
        style = style
    )
}

@Composable
private fun StuckTag(attributes: Attributes) {
    KPill(
        text = attributes.resourceHelper.getQuantityString(
            R.plurals.shopping_product_stuck_unit,
            attributes.productItem.stuck
        ),
        type = KPillType(
            variant = KPillVariant.Neutral,
            size = KPillSize.ExtraSmall
        )
    )
}

@Composable
private fun SecondContentRow(item: ProductListItem) {
    // Tag pills are drawn in list order, followed by nameExtra. An empty tags list leaves only the
    // text.
    Row(
        modifier = Modifier.padding(top = TiendaDimensions.spacing2),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        item.tags.forEach { tag ->
            KPill(
                text = tag.title,
                type = tag.kPillType,
                accessibilityText = tag.accessibilityText
            )
        }

        Text(
            text = item.nameExtra,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TiendaTheme.typography.body.copy(color = TiendaTheme.semanticColors.text.secondary)
        )
    }
}

@Composable
private fun PriceRow(
    attributes: Attributes,
    resourceHelper: ResourceHelper
) {
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // A weight of 1f gives the prices all the leftover width, so the button box keeps its
        // natural size at the end of the row.
        Box(modifier = Modifier.weight(1f)) {
            ProductPrices(attributes.productItem.productPrice)
        }
        Box(modifier = Modifier.padding(start = 8.dp)) {
            Buttons(attributes, resourceHelper)
        }
    }
}

@Composable
private fun Buttons(
    attributes: Attributes,
    resourceHelper: ResourceHelper
) {
    // The action area is chosen from amountType first and from the item's flags only in the
    // fallback branch. For example, a DinnerSelectable item always gets the select button,
    // whatever its flags are.
    when (attributes.productItem.amountType) {
        ProductAmountType.ShopListSearch -> {
            // A quantity above 0 shows a check icon whose tap removes one. A quantity of 0 or less
            // shows the add button, which adds one. Both send AmountButtonType.Add, and only the
            // delta tells them apart.
            if (attributes.productItem.quantity > 0) {
                AddedButton(attributes)
            } else {
                AddButton(attributes)
            }
        }

        ProductAmountType.DinnerSelected -> {
            ChangeAndDelete(attributes, resourceHelper)
        }

        ProductAmountType.DinnerSelectable -> {
            SelectableButton(attributes)
        }

        ProductAmountType.Unavailable -> {
            ChangeButtonUnavailable(attributes, resourceHelper)
        }

        // ToBeChanged rows get an empty action area.
        ProductAmountType.ToBeChanged -> {
        }

        else -> {
            // The checks run in order: the buy section beats change/delete, which beats the recipe
            // change. For example, with showBuyButton and hasDeleteButton both true, only the buy
            // section is shown. If none of the checks holds, the area stays empty.
            if (attributes.productItem.showBuyButton) {
                ProductBuySection(attributes, resourceHelper)
            } else if (attributes.productItem.hasDeleteButton || attributes.productItem.hasChangeButton) {
                ChangeAndDelete(attributes, resourceHelper)
            } else if (attributes.productItem.hasChangeButtonRecipe && attributes.ingredientUiItem != null) {
                ChangeButtonRecipe(attributes, resourceHelper)
            }
        }
    }
}

@Composable
private fun ProductBuySection(
    attributes: Attributes,
    resourceHelper: ResourceHelper
) {
    // The named arguments productItem and onEvent match the imported component, not this wrapper,
    // so this call goes to the imported ProductBuySection.
    ProductBuySection(
        productItem = attributes.productItem,
        onEvent = attributes.onEvent,
        resourceHelper = resourceHelper
    )
}

@Composable
private fun ChangeAndDelete(attributes: Attributes, resourceHelper: ResourceHelper) {
    Row {
        // ChangeButtonUnavailable may draw nothing when the item has no alternatives, so
        // hasChangeButton being true does not guarantee a visible button.
        if (attributes.productItem.hasChangeButton) {
            ChangeButtonUnavailable(attributes, resourceHelper)
        }
        if (attributes.productItem.hasDeleteButton) {
            // The spacer is added even when no change button is drawn, so a lone delete button
            // still has a 16dp gap before it.
            Spacer(Modifier.width(16.dp))
            DeleteButton(attributes)
        }
    }
}

@Composable
private fun ChangeButtonUnavailable(attributes: Attributes, resourceHelper: ResourceHelper) {
    // Without alternatives nothing is rendered, which leaves Unavailable rows with an empty action
    // area.
    if (attributes.productItem.hasAlternatives) {
        // The sent event nests three layers: ChangeProduct wraps Navigate, which wraps the result
        // of toChangeProduct.
        ChangeButton(
            text = resourceHelper.getString(R.string.cart_swap_unavailable_product),
            onClick = {
                attributes.onEvent(
                    ChangeProduct(
                        Navigate(
                            attributes.productItem.toChangeProduct()
                        )
                    )
                )
            }
        )
    }
}

@Composable
private fun ChangeButtonRecipe(
    attributes: Attributes,
    resourceHelper: ResourceHelper
) {
    // Buttons only calls this when ingredientUiItem is non-null; the let inside the click handler
    // re-checks it, and no event is sent if it is null.
    ChangeButton(
        text = resourceHelper.getString(R.string.recipe_info_ingredient_change),
        onClick = {
            attributes.ingredientUiItem?.let { ingredientUiItem ->
                val product = ProductToBeChanged(
                    product = attributes.productItem,
                    id = ingredientUiItem.id,
                    recipeId = ingredientUiItem.recipeId,
                    returnItemId = null,
                    mode = ChangeProductMode.Recipe
                )
                // The analytics screen string resource travels with the product into the
                // navigation direction.
                val directions = Navigation.Direction(
                    direction = ProductNavigation.changeProduct(product, R.string.analytics_screen_change_product)
                )
                attributes.onEvent(Navigate(directions))
            }
        }
    )
}

@Composable
private fun ChangeButton(
    text: String,
    onClick: () -> Unit
) {
    // Gives both change buttons a shared look: a swap icon and the small size, with the label
    // supplied by the caller.
    TiendaSecondaryButton(
        text = text,
        icon = AppR.drawable.ic_swap_horiz_rounded_outline,
        size = KButtonSize.SMALL,
        onClick = onClick
    )
}

@Composable
private fun AddButton(attributes: Attributes) {
    // Sends a change of +1 with AmountButtonType.Add.
    SmallButton(
        icon = AppR.drawable.ic_add_rounded_outline,
        contentDescription = attributes.resourceHelper.getString(R.string.accessibility_add_product),
        onClick = {
            attributes.onEvent(
                attributes.productItem.toAmountChange(
                    delta = 1,
                    amountType = AmountButtonType.Add
                )
            )
        }
    )
}

@Composable
private fun AddedButton(attributes: Attributes) {
    // Sends a change of -1 with the same Add type, and its accessibility text uses the
    // remove-action string.
    SmallButton(
        icon = AppR.drawable.ic_check_rounded_outline,
        contentDescription = attributes.resourceHelper.getString(R.string.product_alternatives_remove_action),
        onClick = {
            attributes.onEvent(
                attributes.productItem.toAmountChange(
                    delta = -1,
                    amountType = AmountButtonType.Add
                )
            )
        }
    )
}

@Composable
private fun SelectableButton(attributes: Attributes) {
    // Unlike AddButton, this changes no amount; it only emits ProductSelectedEvent for the item.
    SmallButton(
        icon = AppR.drawable.ic_add_rounded_outline,
        contentDescription = attributes.resourceHelper.getString(R.string.accessibility_add_product),
        onClick = {
            attributes.onEvent(
                ProductSelectedEvent(
                    productItem = attributes.productItem
                )
            )
        }
    )
}

@Composable
private fun DeleteButton(attributes: Attributes) {
    // An icon-only button that emits ProductDeleteClicked for the item; its label exists only as
    // the content description.
    TiendaDangerSecondaryButton(
        icon = AppR.drawable.ic_delete_rounded_outline,
        contentDescription = attributes.resourceHelper.getString(R.string.product_alternatives_remove_action),
        size = KButtonSize.SMALL,
        onClick = {
            attributes.onEvent(
                ProductDeleteClicked(
                    productItem = attributes.productItem
                )
            )
        }
    )
}

@Composable
private fun SmallButton(
    @DrawableRes icon: Int? = null,
    contentDescription: String? = null,
    onClick: () -> Unit = {}
) {
    // Empty text with an icon gives an icon-only button, so contentDescription is the only label
    // for accessibility.
    TiendaSecondaryButton(
        text = "",
        icon = icon,
        contentDescription = contentDescription,
        size = KButtonSize.SMALL,
        onClick = onClick
    )
}

@Composable
private fun ImagePart(
    attributes: Attributes,
    resourceHelper: ResourceHelper
) {
    // DinnerSelected rows get the amount stepper drawn over the image block.
    val isDinnerSelected = attributes.productItem.amountType == ProductAmountType.DinnerSelected

    Box {
        Box(
            modifier = Modifier.underCondition(isDinnerSelected) {
                Modifier
            }
        ) {
            // A 72dp image plus 16dp of padding above and below makes the image column 104dp tall.
            Surface(
                modifier = Modifier
                    .padding(
                        start = 16.dp,
                        top = 16.dp,
                        bottom = 16.dp
                    )
                    .size(72.dp),
                shape = RoundedCornerShape(16.dp),
                color = TiendaTheme.semanticColors.background.subtle
            ) {
                val thumbnailImageUrl = attributes.productItem.image.thumbnailImageUrl
                // A blank URL is passed as null, so Coil shows the fallback painter. The
                // placeholder shows while the image loads and the error painter shows on failure;
                // all three use the same drawable.
                AsyncImage(
                    model = if (thumbnailImageUrl.isBlank()) null else thumbnailImageUrl,
                    contentDescription = "",
                    imageLoader = attributes.imageLoader.coilImageLoader,
                    modifier = Modifier.padding(8.dp),
                    placeholder = painterResource(R.drawable.ic_product_placeholder),
                    error = painterResource(R.drawable.ic_product_placeholder),
                    fallback = painterResource(R.drawable.ic_product_placeholder)
                )
            }

            // A top padding of 70dp places the 24dp classifiers from 70 to 94dp. That crosses the
            // bottom edge of the thumbnail, which spans 16 to 88dp.
            ProductClassifiers(
                attributes.productItem,
                24.dp,
                Modifier.padding(start = 16.dp, top = 70.dp),
                attributes.imageLoader
            )

            // The pill has no offset, so it is drawn at the top-start corner of the box, over the
            // image's padding.
            attributes.productItem.discount?.let { discount ->
                KPill(
                    text = discount.title,
                    type = discount.kPillType,
                    accessibilityText = discount.accessibilityText
                )
            }

            // Checkbox
            attributes.isSelected.value?.let { isChecked ->
                KCheckBox(
                    checked = isChecked,
                    modifier = Modifier.align(Alignment.CenterStart),
                    onCheckedChange = if (attributes.checkBoxEvent != null) {
                        // The remember is keyed on attributes, so the lambda is reused only while
                        // that key stays equal. It writes the state first, so the background,
                        // strike-through and checkbox update, and then forwards checkBoxEvent
                        // through onEvent.
                        remember(attributes) {
                            { checked: Boolean ->
                                attributes.isSelected.value = checked
                                if (attributes.checkBoxEvent != null) {
                                    attributes.checkBoxEvent?.let { attributes.onEvent(it) }
                                }
                            }
                        }
                    } else {
                        // When there is no checkBoxEvent, null is passed, so this code never
                        // changes the state on a tap.
                        null
                    }
                )
            }
        }


        // The stepper is drawn after the image box inside the same outer Box, so it sits on top of
        // the image, aligned to the centre start.
        if (isDinnerSelected) {
            ListItemAmountStepper(
                attributes.productItem,
                resourceHelper,
                Modifier.align(Alignment.CenterStart),
                onEvent = attributes.onEvent
            )
        }
    }
}
