/*
 * Holds one product as decoded with kotlinx.serialization, mapping snake_case JSON keys onto
 * Kotlin property names and falling back to defaults when keys are absent. Nested DTOs and a
 * recursive list of mix-and-match products hang off it. Three mutable cart fields sit alongside
 * the decoded data, and the class exposes string and transition identifiers derived from
 * productId.
 */
package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.ProductAdapterItem
import no.norsatix.tienda.api.model.ProductImageDto
import no.norsatix.tienda.api.model.cart.CartItemToAddDto

/**
 * Every property except currencyCode has a default, so decoding fails only when "currency" is
 * missing. The cart vars are primary-constructor properties, so they take part in equals, hashCode
 * and copy.
 */
@Serializable
data class ProductDto(

  @SerialName("id")
  val productId: Int = 0,
  @SerialName("brand")
  val brandName: String? = null,
  @SerialName("brand_id")
  val brandId: Int? = null,
  val images: List<ProductImageDto>? = null,
  val name: String = "",
  @SerialName("name_extra")
  val nameExtra: String? = null,
  @SerialName("full_name")
  val fullName: String? = null,
  @SerialName("front_url")
  val frontUrl: String = "",
  @SerialName("gross_price")
  val grossPrice: Double = 0.0,
  @SerialName("currency")
  val currencyCode: String,
  @SerialName("gross_unit_price")
  val grossUnitPrice: Double = 0.0,
  @SerialName("unit_price_quantity_abbreviation")
  val unitPriceAbbreviation: String? = null,
  @SerialName("unit_price_quantity_name")
  val unitPriceQuantityName: String? = null,
  @SerialName("client_classifiers")
  val clientClassifiers: List<ClientClassifierDto>? = null,
  val availability: AvailabilityDto? = null,
  val discount: DiscountDto? = null,
  val promotion: PromotionDto? = null,
  val promotions: List<PromotionDto>? = null,
  @SerialName("categories")
  val categoryItems: List<ProductCategoryDto>? = null,
  @SerialName("discount_mix_and_match_products")
  val discountMixAndMatchProducts: List<ProductDto>? = null,
  @SerialName("detailed_info")
  val productInfo: ProductInfoDto? = null,
  @SerialName("is_product_included_in_product_lists")
  val isAddedToShopList: Boolean? = null,
  @SerialName("is_restricted")
  val isRestricted: Boolean? = null,
  @SerialName("bottle_deposit")
  val bottleDeposit: BottleDepositDto? = null,

  var quantityFromCart: Int = 0,
  var cartItemToAdd: CartItemToAddDto? = null,
  var cartTrackingProduct: CartTrackingProduct? = null,

  val metadata: MetadataDto? = null

) : ProductAdapterItem {
  // Getter recomputed per access, e.g. productId 42 gives "42"; a missing id yields "0".
  override val id: String get() = productId.toString()

  // Productid 42 gives "transition_product_42".
  val transitionName get() = "transition_product_$productId"
}
