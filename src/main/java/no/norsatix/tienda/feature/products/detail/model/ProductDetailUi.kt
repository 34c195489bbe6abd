/*
 * Holds the immutable UI state for a product detail screen as one data class, with nested types
 * for the title block, price and buy button, categories, images, mix-and-match offers, bottle
 * deposit and tabs. Sealed hierarchies use explicit "no" objects instead of nulls, so renderers
 * branch with when. Defaults let a screen be built from only the product id, the top info and the
 * image URLs.
 */
package no.norsatix.tienda.feature.products.detail.model

import androidx.annotation.StringRes

import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.cart.CartItemToAddDto
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.buybutton.BuyButtonUi
import no.norsatix.tienda.core.ui.model.classifiers.ClassifiersUi
import no.norsatix.tienda.core.ui.model.product.ImageUi
import no.norsatix.tienda.core.ui.model.product.ProductListItem

/**
 * The default price block has empty price strings and a buy button built from 0 and an empty cart
 * DTO, so hasPrice reports false until real data replaces it.
 */
data class ProductDetailUi(
    private val productId: Int,
    val productInfoTop: ProductInfoTopUi,
    val priceAndQuantity: PriceAndQuantityUi = PriceAndQuantityUi(
        productPrice = ProductPriceUi.RegularPriceUi("", ""),
        buyButton = BuyButtonUi(
            0,
            CartItemToAddDto(),
        )
    ),
    val extraInfo: ExtraInfoUi = ExtraInfoUi(null),
    val categories: List<CategoryUi> = emptyList(),
    val imageUrls: List<ImageUi>,
    val sections: List<GenericListItem> = emptyList(),
    val productMixAndMatchUi: ProductMixAndMatchUi = ProductMixAndMatchUi.NoMixAndMatch,
    val addedToShopList: Boolean = false,
    val bottleDepositUi: ProductBottleDepositUi = ProductBottleDepositUi.NoBottleDepositUi
) {
    data class ProductInfoTopUi(
        val title: String,
        val subTitle: String = "",
        val promotions: List<PromotionTextUi>? = null,
        val availabilityText: AvailabilityTextUi? = null,
        val restrictedText: String? = null,
        val navigationShare: Navigation.Action.Share? = null,
        val classifiers: List<ClassifiersUi> = emptyList(),
    )

    data class PriceAndQuantityUi(
        val productPrice: ProductPriceUi,
        val buyButton: BuyButtonUi,
    )

    data class CategoryUi(
        val id: String,
        val name: String,
        val navigation: Navigation = Navigation.Unknown(),
    )

    /**
     * NoMixAndMatch is the default, so an exhaustive when over this class must handle the case
     * with no products.
     */
    sealed class ProductMixAndMatchUi {
        data object NoMixAndMatch : ProductMixAndMatchUi()
        data class MixAndMatchUi(
            val products: List<ProductListItem>,
            val navigation: Navigation.Direction,
            val hasMore: Boolean,
        ) : ProductMixAndMatchUi()
    }

    /**
     * The deposit is a variant rather than a nullable field, so callers must handle
     * NoBottleDepositUi explicitly.
     */
    sealed class ProductBottleDepositUi {
        data class BottleDepositUi(
            val localisedFee: String,
            val isIncludedInPrice: Boolean
        ) : ProductBottleDepositUi()

        data object NoBottleDepositUi : ProductBottleDepositUi()
    }

    /**
     * accessibilityText defaults to text, so a pill without its own spoken label reuses its
     * visible text. Because it is private, it only takes part in equals, hashCode and toString.
     */
    data class PromotionTextUi(
        val text: String,
        private val accessibilityText: String = text,
        val kPillType: KPillType
    )

    data class AvailabilityTextUi(
        val text: String,
        val isAvailable: Boolean
    )

    sealed class ProductPriceUi {

        data class RegularPriceUi(
            val grossPrice: String,
            val grossUnitPrice: String
        ) : ProductPriceUi()

        data class DiscountPriceUi(
            val grossPrice: String,
            val grossUnitPrice: String,
            val undiscountedGrossPrice: String,
            private val undiscountedGrossUnitPrice: String
        ) : ProductPriceUi()

        /**
         * Only grossPrice is checked, with isNotBlank, so an empty or whitespace-only value such
         * as the default RegularPriceUi("", "") gives false. Unit prices and undiscounted prices
         * are ignored. No else branch is needed because both subclasses are listed.
         */
        val hasPrice: Boolean
            get() = when (this) {
                is DiscountPriceUi -> grossPrice.isNotBlank()
                is RegularPriceUi -> grossPrice.isNotBlank()
            }
    }

    data class ExtraInfoUi(
        val brand: BrandUi?,
    )

    data class BrandUi(
        val brandName: String,
        val brandId: Int,
    )

    /**
     * Each tab carries a string resource id for its title. Entries keep declaration order, so
     * Content comes first.
     */
    enum class TabsUi(@StringRes val titleRes: Int) {
        Content(R.string.product_segment_tab_contents),
        NutritionalFacts(R.string.product_segment_tab_nutritional_facts),
        Related(R.string.product_details_related_products);
    }
}
