/*
 * Defines the rows that block-based pages put in their lists, each a data class holding only what
 * its cell needs. Every row is a GenericListItem, so it can sit beside other list items, and
 * several rows nest others: HorizontalListBlockUi and FlexibleGrid hold GenericListItem lists,
 * InfoModalSectionUi holds AccordionUi rows, and FeaturedProductListsUi takes a ListHeaderUi and a
 * ListFooterUi. Rows that use BlockButtonUi or BlockImageUi get NoButton or NoImage rather than
 * null when there is nothing to show. Because the class is sealed, a when expression over it must
 * cover each subtype or have an else branch.
 */
package no.norsatix.tienda.core.ui.model.blocks

import kotlinx.collections.immutable.ImmutableList
import no.norsatix.tienda.analytics.events.clicks.BannerClickEvent
import no.norsatix.tienda.analytics.events.model.ClickEventData
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.CardType
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.ImageUi
import no.norsatix.tienda.core.ui.model.LinkedListItemUi
import no.norsatix.tienda.core.ui.model.PillUi
import no.norsatix.tienda.core.ui.model.alert.AlertItem
import no.norsatix.tienda.core.ui.model.concepticons.ConceptIconsUiModel
import no.norsatix.tienda.core.ui.model.ordertracker.OrderTrackProgressUi
import no.norsatix.tienda.core.ui.model.product.ShopList
import no.norsatix.tienda.feature.home.model.DiscoverCategoryUi
import no.norsatix.tienda.feature.recipe.model.ChipUiItem
import no.norsatix.tienda.feature.recurringSlotReservation.components.OptionAction

/**
 * A list row built from a server block. [id] is the block id ("" for rows the app adds itself);
 * closed tips are filtered out by it. Only the first block of a page requests accessibility focus.
 */
sealed class BlockItemUi : GenericListItem {
    /**
     * Most rows take id as a constructor value. ButtonUi, ChipsGroupItemUi, ListHeaderUi,
     * ListItemUi, LogOutUi and VersionUi default it to "", and FeaturedProductListsUi derives it
     * from listId.
     */
    abstract val id: String

    /**
     * Rows that do not override title report null through this getter. Examples are
     * AlertBlockItemUi, ButtonUi, ChipsGroupItemUi, ListFooterUi and StaplesUi.
     */
    override val title: String? get() = null

    /**
     * This is declared in the body and not in the constructor, so the data class equals, hashCode,
     * toString and copy ignore it. Calling copy() on a row whose flag was set to true returns a
     * row with false, and two rows that differ only in this flag compare equal.
     */
    override var requestAccessibilityFocus: Boolean = false

    /**
     * Wraps an AlertItem as a row. It does not override title, so its title is null.
     */
    data class AlertBlockItemUi(
        override val id: String,
        val alert: AlertItem,
    ) : BlockItemUi()

    /**
     * content is the markup to render, and isVideo defaults to false.
     */
    data class HtmlContentUi(
        override val id: String,
        override val title: String,
        val content: String,
        val isVideo: Boolean = false,
    ) : BlockItemUi()

    /**
     * navigation is where a click on the banner itself leads, apart from any button. The click
     * event, size and promotion may be null, and type defaults to General.
     */
    data class BannerItemUi(
        override val id: String,
        override val title: String,
        val description: String,
        val button: BlockButtonUi,
        val image: BlockImageUi,
        val navigation: Navigation,
        val bannerClickEvent: BannerClickEvent?,
        val size: BlockSizeUi?,
        val isSponsorLabeled: Boolean,
        val promotion: PromotionUi?,
        val type: Type = Type.General,
    ) : BlockItemUi() {
        enum class Type {
            General,
            Carousel,
            Category,
        }
    }

    /**
     * A reduced banner with only a title, an image and a click target.
     */
    data class CategoryBannerItemUi(
        override val id: String,
        override val title: String,
        val image: BlockImageUi,
        val navigation: Navigation,
    ) : BlockItemUi()

    /**
     * items may be any GenericListItem. The button defaults to NoButton, and analyticsId is
     * optional.
     */
    data class HorizontalListBlockUi(
        override val id: String,
        override val title: String,
        val items: List<GenericListItem>,
        val analyticsId: String? = null,
        val button: BlockButtonUi = BlockButtonUi.NoButton,
    ) : BlockItemUi()

    /**
     * title comes before id in this constructor, so positional calls must keep that order. The
     * content rows are GenericTextUiItem, and variant and target may be null.
     */
    data class AccordionUi(
        override val title: String?,
        override val id: String,
        val headerText: String?,
        val icon: BlockIconUi?,
        val content: List<GenericTextUiItem>,
        val variant: CardType?,
        val target: Navigation?,
    ) : BlockItemUi()

    /**
     * This row takes only an ActionButton, so it can never hold NoButton. Its id defaults to ""
     * and its title is null.
     */
    data class ButtonUi(
        val button: BlockButtonUi.ActionButton,
        override val id: String = "",
    ) : BlockItemUi()

    /**
     * isHeader defaults to false.
     */
    data class SingleImageUiItem(
        override val id: String,
        override val title: String,
        val imageUrl: String,
        val isHeader: Boolean = false,
    ) : BlockItemUi()

    data class DiscoverCategoriesUiItem(
        override val id: String,
        override val title: String,
        val items: List<DiscoverCategoryUi>,
    ) : BlockItemUi()

    /**
     * Its id defaults to "" and its title is null. StaplesUi embeds one of these as its chips.
     */
    data class ChipsGroupItemUi(
        val chips: List<ChipUiItem>,
        val extraPadding: Boolean = false,
        override val id: String = "",
    ) : BlockItemUi()

    /**
     * address and recipients are optional and may be null.
     */
    data class ConfirmedSelectionBlockItemUi(
        override val id: String,
        override val title: String,
        val description: String,
        val button: BlockButtonUi,
        val address: String?,
        val recipients: String?,
    ) : BlockItemUi()

    /**
     * Featured shop lists with an optional header and footer; [id] is the list block id.
     */
    data class FeaturedProductListsUi(
        val listId: String,
        val header: ListHeaderUi?,
        val lists: ImmutableList<ShopList>,
        val footer: ListFooterUi?,
        override val title: String,
    ) : BlockItemUi() {
        // id is a getter here and not a constructor value, so it always returns listId. As a
        // result, equality compares listId, header, lists, footer and title.
        override val id: String get() = listId
    }

    /**
     * Banners or product tiles in a grid; with [background] the grid sits on a filled card.
     */
    data class FlexibleGrid(
        override val id: String,
        override val title: String,
        val items: List<GenericListItem>,
        val background: Boolean = false,
    ) : BlockItemUi()

    /**
     * The button decides whether the header shows an action: for example, with NoButton,
     * isTextOnly is true.
     */
    data class HeaderBlockItemUi(
        override val id: String,
        override val title: String,
        val description: String,
        val button: BlockButtonUi,
    ) : BlockItemUi() {
        /** A header without a button shows only its text. */
        val isTextOnly: Boolean get() = button !is BlockButtonUi.ActionButton
    }

    data class InfoActionItemUi(
        override val id: String,
        override val title: String,
        val subtitle: String,
        val description: String,
        val image: BlockImageUi,
        val button: BlockButtonUi,
    ) : BlockItemUi()

    /**
     * Like AccordionUi, this takes title before id. Its items are accordion rows.
     */
    data class InfoModalSectionUi(
        override val title: String,
        override val id: String,
        val header: String?,
        val items: List<AccordionUi>,
    ) : BlockItemUi()

    data class LandingPageUi(
        override val id: String,
        override val title: String,
        val subtitle: String,
        val description: String,
        val button: BlockButtonUi,
    ) : BlockItemUi()

    /**
     * Only title is required. id and description default to "", the divider is shown by default,
     * and icon and onClick are optional.
     */
    data class ListHeaderUi(
        override val id: String = "",
        override val title: String,
        val description: String = "",
        val isFullWidth: Boolean = false,
        val icon: BlockIconUi? = null,
        val onClick: Navigation? = null,
        val showDivider: Boolean = true,
    ) : BlockItemUi()

    /**
     * It has no title, so its title is null. accessibilityTitle defaults to "", the divider is
     * shown by default, and isLoading defaults to false.
     */
    data class ListFooterUi(
        override val id: String,
        val button: BlockButtonUi,
        val isFullWidth: Boolean = false,
        val accessibilityTitle: String = "",
        val showDivider: Boolean = true,
        val isLoading: Boolean = false,
    ) : BlockItemUi()

    /**
     * A list block; the page mapping replaces it by its [items].
     */
    data class ListItemUi(
        override val id: String = "",
        override val title: String = "",
        val description: String = "",
        val banner: BannerItemUi? = null,
        val primaryButton: BlockButtonUi = BlockButtonUi.NoButton,
        val items: List<GenericListItem>,
        val isFullWidth: Boolean = false,
        val isSponsorLabeled: Boolean = false,
    ) : BlockItemUi()

    /**
     * pill, alert and progress are each optional. links and menuItems are lists that may be empty,
     * and cardType is required.
     */
    data class OrderTrackerCardUi(
        override val id: String,
        override val title: String,
        val pill: PillUi?,
        val alert: AlertItem?,
        val progress: OrderTrackProgressUi?,
        val links: List<LinkedListItemUi>,
        val menuItems: List<OptionAction>,
        val cardType: CardType,
    ) : BlockItemUi()

    data class OrganicIdItemUi(
        override val id: String,
        override val title: String,
        val description: String,
        val image: BlockImageUi,
    ) : BlockItemUi()

    /**
     * Holds plain RecipeItem values that are not list rows themselves, so they are rendered inside
     * this one row.
     */
    data class RecipeSuggestionUi(
        override val id: String,
        override val title: String,
        val description: String,
        val recipes: List<RecipeItem>,
    ) : BlockItemUi() {
        data class RecipeItem(
            val title: String,
            val subtitle: RecipeSubTitle,
            val imageUrl: String,
            val conceptIcons: List<ConceptIconsUiModel>,
            val navigation: Navigation,
        )

        // cookingDuration may be null.
        data class RecipeSubTitle(
            val cookingDuration: String?,
            val difficulty: Difficulty,
        )

        // Unknown is its own value, so a recipe's difficulty is never null.
        enum class Difficulty {
            Easy,
            Medium,
            Hard,
            Unknown,
        }
    }

    /**
     * title may be null here, as in the base class, and so may the description and order number.
     */
    data class RepurchaseOrderUi(
        override val id: String,
        val images: List<ImageUi>,
        override val title: String?,
        val description: String?,
        val orderNumber: String?,
        val button: BlockButtonUi,
    ) : BlockItemUi()

    /**
     * A carousel of product pages. [destination] is where the block's own link leads, if it has
     * one.
     */
    data class RowCarouselUiItem(
        override val id: String,
        override val title: String,
        val subtitle: String? = null,
        val icon: BlockIconUi? = null,
        val destination: Navigation? = null,
        val items: ImmutableList<Carousel>,
        val clickEventData: ClickEventData? = null,
        val backgroundVariantUi: BackgroundVariantUi = BackgroundVariantUi.None,
        val cardVariant: CardType? = null,
    ) : BlockItemUi() {
        /** One page of the carousel. */
        data class Carousel(val items: ImmutableList<GenericListItem>)
    }

    /**
     * The button is a nullable ActionButton and not a BlockButtonUi, so a missing button is null
     * here and not NoButton.
     */
    data class SlotSelectorUi(
        override val id: String,
        override val title: String?,
        val subtitle: String?,
        val description: String?,
        val freeDeliveryInfo: String?,
        val button: BlockButtonUi.ActionButton?,
        val modalLink: LinkedListItemUi,
        val imageUri: String?,
    ) : BlockItemUi()

    /**
     * The staples block: its chips, its rows and, while more pages exist, how to load the next.
     */
    data class StaplesUi(
        override val id: String,
        val chips: ChipsGroupItemUi,
        val items: List<GenericListItem>,
        val loadMoreNavigation: Navigation.Action.LoadMore?,
    ) : BlockItemUi()

    /**
     * A tip that can be closed when it has a dismiss url ([closeable]); [onCloseUrl] is sent back
     * with [TipCloseEvent].
     */
    data class TipItemUi(
        override val id: String,
        override val title: String = "",
        val description: String = "",
        val image: BlockImageUi = BlockImageUi.NoImage,
        val button: BlockButtonUi = BlockButtonUi.NoButton,
        val closeable: Boolean = false,
        val onCloseUrl: String? = null,
        val variant: KTipType = KTipType.DEFAULT,
    ) : BlockItemUi() {
        /**
         * DEFAULT is the variant used unless one is given.
         */
        enum class KTipType {
            DEFAULT,
            SPOTLIGHT,
        }
    }

    /**
     * Only a title is needed, and the id defaults to "".
     */
    data class LogOutUi(
        override val title: String,
        override val id: String = "",
    ) : BlockItemUi()

    /**
     * Only a title is needed, and the id defaults to "".
     */
    data class VersionUi(
        override val title: String,
        override val id: String = "",
    ) : BlockItemUi()
}
