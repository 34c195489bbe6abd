/*
 * Models every kind of content block as one sealed hierarchy that kotlinx.serialization decodes
 * polymorphically. The @SerialName on each subclass is the tag matched in the JSON, and the chosen
 * subclass then reads its own fields. Several block types are reused as fields of others:
 * BannerDto inside carousels and grids, CategoryBannerDto in list blocks, AlertDto in an order
 * tracker, ChipGroupDto in staples, and AccordionDto and GenericTextDto in an info modal. There
 * they are declared by their concrete type, so they decode with their own serializer rather than
 * by tag. Helper types such as ChipDto and RepurchaseOrderDto do not extend the base class, so
 * they are only nested values and never blocks.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.api.model.CardDto
import no.norsatix.tienda.api.model.ProductImageDto
import no.norsatix.tienda.api.model.categories.CategoryItemsDto
import no.norsatix.tienda.api.model.orders.OrderTrackProgressDto
import no.norsatix.tienda.api.model.product.ProductDto
import no.norsatix.tienda.api.model.product.PromotionDto

/**
 * One block of a [BlockDocumentDto]. Block kinds the app does not know decode as [UnknownDto]
 * (registered as the polymorphic default in SerializationKt) and are left out by the mapper.
 */
@Serializable
sealed class BlockItemDto {
    /**
     * Nullable here so kinds that may come without an id can share the type. Subclasses that
     * redeclare it as String make it required, and decoding such a block fails when the id key is
     * missing.
     */
    abstract val id: String?

    /**
     * The list blocks share one mapping: products come first, then items, then links.
     */
    sealed interface ListBlock {
        // Non-null here although BlockItemDto.id is nullable, so every list block must carry an
        // id. ListDto, LinkListDto and ImageStripLink implement it with identical fields and
        // defaults and differ only in their tag.
        val id: String
        val title: String?
        val description: String?
        val banner: CategoryBannerDto?
        val button: BlockButtonDto?
        val links: List<LinkListItemDto>?
        val items: List<ListItemDto>?
        val products: List<ProductDto>?
        val isProductTile: Boolean?
        val isSponsorLabeled: Boolean
        val trackingProperties: TrackingPropertiesDto?
        val cardType: CardDto?
    }

    /**
     * A message block. variant has no default, so an alert without it fails to decode, while
     * hideIcon falls back to false. It is also reused as the callout of an order tracker.
     */
    @Serializable
    @SerialName("alert")
    data class AlertDto(
        override val id: String,
        val title: String? = null,
        val description: String? = null,
        val variant: AlertVariantDto,
        val button: BlockButtonDto? = null,
        val dismissUrl: String? = null,
        val hideIcon: Boolean = false,
    ) : BlockItemDto()

    /**
     * A carousel of banners. banners is required but may be an empty list, and bannerSize is
     * optional.
     */
    @Serializable
    @SerialName("banner_carousel")
    data class BannerCarouselDto(
        override val id: String? = null,
        val title: String? = null,
        val banners: List<BannerDto>,
        val bannerSize: BlockSizeDto? = null,
    ) : BlockItemDto()

    /**
     * Holds the same banner list as BannerCarouselDto, but adds tracking data and has no size;
     * banners must be present.
     */
    @Serializable
    @SerialName("flexible_grid")
    data class FlexibleGrid(
        override val id: String? = null,
        val title: String? = null,
        val banners: List<BannerDto>,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) : BlockItemDto()

    /**
     * Decodes both as a stand-alone block and as an element of BannerCarouselDto and FlexibleGrid.
     * Only id is required, so a banner may have no image, button or target.
     */
    @Serializable
    @SerialName("banner")
    data class BannerDto(
        override val id: String,
        val bannerId: Int? = null,
        val title: String? = null,
        val description: String? = null,
        val image: BlockImageDto? = null,
        val button: BlockButtonDto? = null,
        val target: BlockActionDto? = null,
        val isSponsorLabeled: Boolean = false,
        val promotion: PromotionDto? = null,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) : BlockItemDto()

    /**
     * A lone button block; the button itself may be absent, leaving only the id.
     */
    @Serializable
    @SerialName("button")
    data class ButtonDto(
        override val id: String,
        val button: BlockButtonDto? = null,
    ) : BlockItemDto()

    /**
     * Used on its own and as the banner of a list block; isSponsorLabeled defaults to false when
     * the key is missing.
     */
    @Serializable
    @SerialName("category_banner")
    data class CategoryBannerDto(
        override val id: String,
        val bannerId: Int? = null,
        val title: String? = null,
        val image: BlockImageDto? = null,
        val target: BlockActionDto? = null,
        val isSponsorLabeled: Boolean = false,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) : BlockItemDto()

    /**
     * All its content is optional; address and recipients are plain strings, not structured
     * values.
     */
    @Serializable
    @SerialName("confirmed_selection")
    data class ConfirmedSelectionDto(
        override val id: String,
        val title: String? = null,
        val description: String? = null,
        val address: String? = null,
        val recipients: String? = null,
        val button: BlockButtonDto? = null,
    ) : BlockItemDto()

    /**
     * A heading block whose text and button are both optional.
     */
    @Serializable
    @SerialName("header")
    data class HeaderDto(
        override val id: String,
        val title: String? = null,
        val description: String? = null,
        val button: BlockButtonDto? = null,
    ) : BlockItemDto()

    /**
     * Like HeaderDto, but adds a subtitle and an image, all optional.
     */
    @Serializable
    @SerialName("info_action")
    data class InfoActionDto(
        override val id: String,
        val title: String? = null,
        val subtitle: String? = null,
        val description: String? = null,
        val image: BlockImageDto? = null,
        val button: BlockButtonDto? = null,
    ) : BlockItemDto()

    /**
     * text holds the subtitle first and the description second.
     */
    @Serializable
    @SerialName("landing_page")
    data class LandingPageDto(
        override val id: String,
        val title: String? = null,
        val text: List<String>? = null,
        val button: BlockButtonDto? = null,
    ) : BlockItemDto()

    /**
     * The plain list kind of ListBlock. Every field but id is optional, and isProductTile stays
     * null rather than false when absent.
     */
    @Serializable
    @SerialName("list")
    data class ListDto(
        override val id: String,
        override val title: String? = null,
        override val description: String? = null,
        override val banner: CategoryBannerDto? = null,
        override val button: BlockButtonDto? = null,
        override val links: List<LinkListItemDto>? = null,
        override val items: List<ListItemDto>? = null,
        override val products: List<ProductDto>? = null,
        override val isProductTile: Boolean? = null,
        override val isSponsorLabeled: Boolean = false,
        override val trackingProperties: TrackingPropertiesDto? = null,
        override val cardType: CardDto? = null,
    ) : BlockItemDto(), ListBlock

    /**
     * Same shape as ListDto, told apart only by the link_list tag.
     */
    @Serializable
    @SerialName("link_list")
    data class LinkListDto(
        override val id: String,
        override val title: String? = null,
        override val description: String? = null,
        override val banner: CategoryBannerDto? = null,
        override val button: BlockButtonDto? = null,
        override val links: List<LinkListItemDto>? = null,
        override val items: List<ListItemDto>? = null,
        override val products: List<ProductDto>? = null,
        override val isProductTile: Boolean? = null,
        override val isSponsorLabeled: Boolean = false,
        override val trackingProperties: TrackingPropertiesDto? = null,
        override val cardType: CardDto? = null,
    ) : BlockItemDto(), ListBlock

    /**
     * Same fields as ListDto under the image_strip_link tag. The tag uses underscores, while the
     * item type noted on ListItemDto is spelled with hyphens.
     */
    @Serializable
    @SerialName("image_strip_link")
    data class ImageStripLink(
        override val id: String,
        override val title: String? = null,
        override val description: String? = null,
        override val banner: CategoryBannerDto? = null,
        override val button: BlockButtonDto? = null,
        override val links: List<LinkListItemDto>? = null,
        override val items: List<ListItemDto>? = null,
        override val products: List<ProductDto>? = null,
        override val isProductTile: Boolean? = null,
        override val isSponsorLabeled: Boolean = false,
        override val trackingProperties: TrackingPropertiesDto? = null,
        override val cardType: CardDto? = null,
    ) : BlockItemDto(), ListBlock

    /**
     * Both the tracked order and its card are optional, so a tracker still decodes with only its
     * id.
     */
    @Serializable
    @SerialName("order_tracker_card")
    data class OrderTrackerCardDto(
        override val id: String,
        val trackedOrder: TrackedOrderDto? = null,
        val card: CardDto? = null,
    ) : BlockItemDto() {
        /**
         * The order progress shown in the tracker. callout is an AlertDto read by its declared
         * type, so the JSON needs no block tag there.
         */
        @Serializable
        data class TrackedOrderDto(
            val title: String? = null,
            val pill: PillDto? = null,
            val callout: AlertDto? = null,
            val progress: OrderTrackProgressDto? = null,
            val linkList: LinkList? = null,
        )

        /**
         * Wraps the links in an object, so the JSON has linkList.links rather than a bare array.
         */
        @Serializable
        data class LinkList(
            val links: List<LinkListItemDto>? = null,
        )
    }

    /**
     * recipes is required, so the block fails to decode without it, though an empty list is
     * accepted.
     */
    @Serializable
    @SerialName("recipe_suggestion")
    data class RecipeSuggestionDto(
        override val id: String,
        val title: String? = null,
        val description: String? = null,
        val recipes: List<RecipeDto>,
    ) : BlockItemDto() {
        /**
         * difficulty is matched against the RecipeDifficultyDto ids.
         */
        @Serializable
        data class RecipeDto(
            val id: Int,
            val title: String,
            val imageUrl: String? = null,
            val cookingDuration: String? = null,
            val difficulty: String? = null,
            val conceptIcons: List<ConceptIconDto>? = null,
        )

        /**
         * Both the name and the image url are required for each concept icon.
         */
        @Serializable
        data class ConceptIconDto(
            val name: String,
            val imageUrl: String,
        )
    }

    /**
     * variant has no default, so each tip must give DEFAULT or SPOTLIGHT; dismissUrl is optional.
     */
    @Serializable
    @SerialName("tip")
    data class TipItemDto(
        override val id: String,
        val title: String? = null,
        val description: String? = null,
        val image: BlockImageDto? = null,
        val button: BlockButtonDto? = null,
        val dismissUrl: String? = null,
        val variant: TipVariantDto,
    ) : BlockItemDto()

    /**
     * A block of chips, also nested as the chips of StaplesDto, where it is required.
     */
    @Serializable
    @SerialName("chip_group")
    data class ChipGroupDto(
        override val id: String? = null,
        val chips: List<ChipDto>,
    ) : BlockItemDto()

    /**
     * One chip of a [ChipGroupDto]; not a block of its own.
     */
    @Serializable
    data class ChipDto(
        val id: String? = null,
        val title: String? = null,
        val imageUri: String? = null,
        val target: BlockActionDto? = null,
        val trackingProperties: TrackingPropertiesDto? = null,
    )

    /**
     * An image block whose title, description and image are all optional.
     */
    @Serializable
    @SerialName("organic_id")
    data class OrganicIdDto(
        override val id: String,
        val title: String? = null,
        val description: String? = null,
        val image: BlockImageDto? = null,
    ) : BlockItemDto()

    /**
     * Only id is required; the title and image url may be missing.
     */
    @Serializable
    @SerialName("campaign_page_header")
    data class CampaignPageHeaderDto(
        override val id: String,
        val title: String? = null,
        val imageUrl: String? = null,
    ) : BlockItemDto()

    /**
     * imageUrl is required here, unlike the optional images of most other blocks.
     */
    @Serializable
    @SerialName("separator_image")
    data class SeparatorImageDto(
        override val id: String,
        val imageUrl: String,
    ) : BlockItemDto()

    /**
     * products must be present, but an empty list still decodes.
     */
    @Serializable
    @SerialName("product_grid")
    data class ProductGridDto(
        override val id: String,
        val products: List<ProductDto>,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) : BlockItemDto()

    /**
     * html is required; the block carries its markup as one string.
     */
    @Serializable
    @SerialName("injected_html")
    data class InjectedHTMLDto(
        override val id: String? = null,
        val html: String,
    ) : BlockItemDto()

    /**
     * youtubeId is required; the block holds only the video id, not a url.
     */
    @Serializable
    @SerialName("campaign_video")
    data class CampaignVideoDto(
        override val id: String? = null,
        val youtubeId: String,
    ) : BlockItemDto()

    /**
     * Both text parts are optional, so a block with neither still decodes.
     */
    @Serializable
    @SerialName("article_text")
    data class ArticleTextDto(
        override val id: String? = null,
        val lead: String? = null,
        val secondary: String? = null,
    ) : BlockItemDto()

    /**
     * target is the load-more action for the next page of products, if there is one.
     */
    @Serializable
    @SerialName("staples")
    data class StaplesDto(
        override val id: String,
        val title: String? = null,
        val products: List<ProductDto>? = null,
        val chips: ChipGroupDto,
        val target: BlockActionDto? = null,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) : BlockItemDto()

    /**
     * items is required; each entry is a CategoryItemsDto with its own required target.
     */
    @Serializable
    @SerialName("discover_categories")
    data class DiscoverCategoriesDto(
        override val id: String,
        val title: String? = null,
        val items: List<CategoryItemsDto>,
    ) : BlockItemDto()

    /**
     * The products are shown in carousel pages of pageSize products each.
     */
    @Serializable
    @SerialName("row_carousel_block")
    data class RowCarouselBlockDto(
        override val id: String,
        val title: String? = null,
        val description: String? = null,
        val icon: BlockIconDto? = null,
        val target: BlockActionDto? = null,
        val products: List<ProductDto>,
        val pageSize: Int,
        val backgroundColor: CarouselBackgroundColorDto,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) : BlockItemDto()

    /**
     * modalLink is the only required content besides id; every other field may be missing.
     */
    @Serializable
    @SerialName("slot_selector")
    data class SlotSelectorDto(
        override val id: String,
        val title: String? = null,
        val subtitle: String? = null,
        val description: String? = null,
        val freeDeliveryInfo: String? = null,
        val imageUri: String? = null,
        val button: BlockButtonDto? = null,
        val modalLink: LinkListItemDto,
    ) : BlockItemDto()

    /**
     * A section of accordions; items must be present, while header may be missing.
     */
    @Serializable
    @SerialName("info_modal_section")
    data class InfoModalSectionDto(
        override val id: String,
        val header: String? = null,
        val items: List<AccordionDto>,
    ) : BlockItemDto()

    /**
     * content is a required list of GenericTextDto, reused here as a field rather than a block.
     */
    @Serializable
    @SerialName("accordion")
    data class AccordionDto(
        override val id: String,
        val header: String? = null,
        val icon: BlockIconDto? = null,
        val content: List<GenericTextDto>,
        val card: CardDto? = null,
        val target: BlockActionDto? = null,
    ) : BlockItemDto()

    /**
     * text and icon are both optional, so an entry may hold only its id.
     */
    @Serializable
    @SerialName("generic_text")
    data class GenericTextDto(
        override val id: String,
        val text: String? = null,
        val icon: BlockIconDto? = null,
    ) : BlockItemDto()

    /**
     * itemList is optional and stays null when absent, not an empty list.
     */
    @Serializable
    @SerialName("horizontal_product_lists")
    data class HorizontalProductLists(
        override val id: String,
        val title: String? = null,
        val icon: BlockIconDto? = null,
        val itemList: List<ProductListDto>? = null,
    ) : BlockItemDto() {
        // Unlike block ids, this id is an Int, so a non-numeric id fails to decode.
        @Serializable
        data class ProductListDto(
            val id: Int,
            val title: String? = null,
            val totalItemsText: String? = null,
            val totalPriceText: String? = null,
            val images: List<ProductImageDto>? = null,
            val trackingProperties: TrackingPropertiesDto? = null,
        )
    }

    /**
     * variant and orders are required; target and tracking data are optional.
     */
    @Serializable
    @SerialName("order_grid")
    data class OrderGridDto(
        override val id: String,
        val title: String? = null,
        val variant: OrderGridVariantDto,
        val orders: List<RepurchaseOrderDto>,
        val target: BlockActionDto? = null,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) : BlockItemDto()

    /**
     * The layout of an order grid; the JSON value is matched against the constant names.
     */
    @Serializable
    enum class OrderGridVariantDto {
        HORIZONTAL,
        VERTICAL,
    }

    /**
     * One earlier order in an [OrderGridDto]; not a block of its own.
     */
    @Serializable
    data class RepurchaseOrderDto(
        val id: String,
        val title: String? = null,
        val description: String? = null,
        val orderNumber: String? = null,
        val images: List<ImageDto>? = null,
        val button: BlockButtonDto,
        val card: CardDto? = null,
        val trackingProperties: TrackingPropertiesDto? = null,
    ) {
        @Serializable
        data class ImageDto(val url: String)
    }

    /**
     * Since id is optional, an unknown block decodes even when it has no id.
     */
    @Serializable
    @SerialName("unknown")
    data class UnknownDto(
        override val id: String? = null,
    ) : BlockItemDto()
}
