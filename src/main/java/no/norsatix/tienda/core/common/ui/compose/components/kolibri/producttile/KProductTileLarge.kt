/*
 * Draws a fixed-size elevated card for one ProductListItem and sends every interaction out through
 * a single onEvent callback. It also provides a builder for a sample ProductListItem. Inside the
 * card, a Column stacks the image, title, extra name, availability and prices, while the buy
 * section and the tag row are layered over them in the same Box. Both card click lambdas and
 * whatever ProductBuySection emits reach the caller as UiEvent values, and the tile holds no state
 * of its own. getMockedProduct fills every field with fixed values, and its flags switch between
 * the sold-out, discounted and regular variants.
 */
package no.norsatix.tienda.core.common.ui.compose.components.kolibri.producttile

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text as MaterialText
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.text.style.TextAlign
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.ProductBuySection
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.extensions.combinedRippleClickable
import no.norsatix.tienda.core.common.ui.extensions.toProductDetails
import no.norsatix.tienda.core.common.ui.extensions.trackImpression
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.ProductPrices
import no.norsatix.tienda.core.ui.cell.compose.ProductTileTags
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.classifiers.ClassifiersUi
import no.norsatix.tienda.core.ui.model.product.AvailabilityUi
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem
import no.norsatix.tienda.core.ui.model.product.ProductPriceUi
import no.norsatix.tienda.core.ui.model.product.Text
import no.norsatix.tienda.feature.products.events.ProductLongClicked

/**
 * Everything drawn comes from productItem. imageLoader is passed only to ProductTileImage, and
 * resourceHelper only to ProductBuySection.
 */
@Composable
fun KProductTileLarge(
    productItem: ProductListItem,
    imageLoader: ImageLoader,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit
) {
    // The size is fixed at 180 by 353 dp whatever the content, so the inner fillMaxSize Box and
    // the BottomEnd alignment below resolve against that area. semantics(mergeDescendants = true)
    // with an empty block adds no properties, but it makes accessibility services treat the card's
    // texts as one node.
    KCard(
        modifier = Modifier
            .trackImpression(productItem)
            .size(width = 180.dp, height = 353.dp)
            .semantics(mergeDescendants = true) { }
            .combinedRippleClickable(
                {
                    // The first lambda converts the item with toProductDetails and forwards the
                    // resulting event unchanged.
                    onEvent(
                        productItem.toProductDetails()
                    )
                },
                {
                    // The second lambda wraps the whole item, not just its id, in
                    // ProductLongClicked, so the receiver gets every field.
                    onEvent(
                        ProductLongClicked(
                            productItem = productItem,
                        )
                    )
                }
            ),
        type = CardType.ELEVATED
    ) {
        // Box children declared later are drawn above earlier ones, which lets the buy section and
        // the tags overlay the Column instead of taking space in it.
        Box(
            modifier = Modifier.fillMaxSize()
        ) {
            Column(
                modifier = Modifier
                    .fillMaxWidth(),
                horizontalAlignment = Alignment.CenterHorizontally
            ) {
                // The LARGE size variant is chosen here to match this tile; the image is the first
                // Column child, so it sits at the top of the card.
                ProductTileImage(
                    productItem,
                    size = KProductTileSize.LARGE,
                    imageLoader = imageLoader
                )
                // The title uses large padding on start, top and end but none at the bottom, so
                // the extra-name line sits directly beneath it.
                ProductTileTitleText(
                    productItem,
                    modifier = Modifier.padding(
                        start = Spacing.large,
                        top = Spacing.large,
                        end = Spacing.large
                    )
                )
                // The extra name is kept to one line and cut with an ellipsis, so long values
                // cannot push the prices down.
                MaterialText(
                    text = productItem.nameExtra,
                    modifier = Modifier
                        .padding(horizontal = Spacing.large)
                        .fillMaxWidth(),
                    color = TiendaTheme.semanticColors.text.secondary,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TiendaTheme.typography.bodySmall
                )
                // The full-width wrapper keeps the availability at the start edge, with small
                // padding that is narrower than the large side padding of the text above.
                Box(
                    modifier = Modifier.fillMaxWidth()
                ) {
                    ProductTileAvailability(
                        product = productItem, modifier = Modifier.padding(
                            start = Spacing.small,
                            top = Spacing.extraSmall
                        )
                    )
                }
                // Prices are start-aligned, and the vertical small padding separates them from the
                // availability row.
                Column(
                    modifier = Modifier
                        .padding(horizontal = Spacing.large, vertical = Spacing.small)
                        .fillMaxWidth()
                ) {
                    ProductPrices(
                        productItem.productPrice,
                        TextAlign.Start
                    )
                }
            }
            // align(BottomEnd) pins the buy section to the card's bottom-right corner over the
            // Column's area. onEvent is passed straight through, so its events reach the same
            // caller as the card clicks.
            ProductBuySection(
                productItem,
                onEvent = onEvent,
                modifier = Modifier
                    .padding(bottom = Spacing.large, end = Spacing.large, top = Spacing.medium,)
                    .align(Alignment.BottomEnd),
                resourceHelper = resourceHelper
            )
            // No alignment is set, so the tags take the Box's default top-start position and,
            // being drawn last, sit over the top of the Column.
            ProductTileTags(
                product = productItem,
                modifier = Modifier.fillMaxWidth(),
            )
        }
    }
}

/**
 * With the defaults, the result is a sold-out, discounted item with quantity 0. For example,
 * getMockedProduct(isSoldOut = false, hasDiscount = false) yields AvailableUi(null), a
 * RegularPriceUi and a null discount tag, while the title, image, tags and classifiers stay the
 * same.
 */
fun getMockedProduct(
    id: Int = 123,
    customQuantity: Int = 0,
    amountType: ProductAmountType = ProductAmountType.Recipe,
    hasAlternatives: Boolean = true,
    isSoldOut: Boolean = true,
    hasDiscount: Boolean = true
): ProductListItem =
    ProductListItem(
        id = id,
        title = "Example product",
        image = ImageUi.HasImageUi(largeImageUrl = "https://bit.ly/3RSWeXi", smallImageUrl = "https://bit.ly/3RSWeXi"),
        nameExtra = "Extra name",
        availability = if (isSoldOut) AvailabilityUi.NotAvailableUi("Until 26th", true) else AvailabilityUi.AvailableUi(
            null
        ),
        productPrice = when (hasDiscount) {
            // The discount branch carries the price before discount for display; the discount tag
            // set further down is chosen by the same flag but holds its own fixed text.
            true -> ProductPriceUi.DiscountPriceUi(
                price = Text("112 kr", "112 kr"),
                priceBeforeDiscount = Text("150 kr", "150 kr"),
                actualPrice = 112.0,
                actualUnitPrice = 66.0,
                originalUnitPriceAbbreviation = "kr"
            )

            // The regular branch replaces priceBeforeDiscount with a unit-price text, keeping the
            // same numeric actualPrice and actualUnitPrice as the discount branch.
            false -> ProductPriceUi.RegularPriceUi(
                price = Text("112 kr", "112 kr"),
                unitPrice = Text("112 kr/kg", "112 kr"),
                actualPrice = 112.0,
                actualUnitPrice = 66.0,
                originalUnitPriceAbbreviation = "kr"
            )
        },
        currency = "NOK",
        discount = if (hasDiscount) ProductListItem.Tag(
            "-50%",
            "-50%",
            KPillType(KPillVariant.Sale, KPillSize.ExtraSmall)
        ) else null,
        discountExpiry = null,
        tags = listOf(
            ProductListItem.Tag(
                "new",
                "new",
                KPillType(KPillVariant.SpotlightSubdued, KPillSize.ExtraSmall)
            ),
            ProductListItem.Tag(
                "3 for 2",
                "3 for 2",
                KPillType(KPillVariant.Spotlight, KPillSize.ExtraSmall)
            ),
        ),
        classifiers = listOf(
            ClassifiersUi(
                name = "vegan",
                imageUrl = "https://grocer.example/static/products/img/classifier_icons/vegan.c0a8bf457926.png",
                true
            ),
            ClassifiersUi(
                name = "nøkkelhullet",
                imageUrl = "https://images.grocer.example/certifications/463c089e-9e61-4aec-bdfb-c69cf61b82bc.png?auto=format&fit=max&w=60&s=a597ef5c9d389f2b0a79ea61c99d5551",
                true
            ),
            ClassifiersUi(
                name = "expiry",
                imageUrl = "https://grocer.example/static/products/img/classifier_icons/expiry-2.50468588d601.png",
                true
            )
        ),
        quantity = customQuantity,
        stuck = 2,
        amountType = amountType,
        hasAlternatives = hasAlternatives,
        cartTrackingProduct = CartTrackingProduct()
    )
