/*
 * Describes one product row in a list and works out, once at construction, which action buttons it
 * shows and whether it counts as unavailable. Each flag comes from amountType, availability and
 * hasAlternatives, so copy() with different values recomputes them all. The item is Java- and
 * kotlinx-serializable, and it implements Viewable so analytics can track when the row is viewed.
 */
package no.norsatix.tienda.core.ui.model.product

import java.io.Serializable

import kotlinx.serialization.Serializable as KSerializable

import no.norsatix.tienda.analytics.events.base.Viewable
import no.norsatix.tienda.analytics.events.context.DinnerListContext
import no.norsatix.tienda.analytics.events.context.EventContext
import no.norsatix.tienda.analytics.events.extension.convertToViewableMap
import no.norsatix.tienda.analytics.events.extension.viewableEventContexts
import no.norsatix.tienda.api.model.product.CartTrackingProduct
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.amount.ProductAmountType
import no.norsatix.tienda.core.ui.model.classifiers.ClassifiersUi

@KSerializable
data class ProductListItem(
    val id: Int,

    val listId: Int? = null,
    override val title: String,
    val image: ImageUi,
    val nameExtra: String,

    val availability: AvailabilityUi,
    val productPrice: ProductPriceUi,
    val currency: String,

    val discount: Tag?,
    val discountExpiry: Tag?,
    val tags: List<Tag>,

    val classifiers: List<ClassifiersUi>,
    val quantity: Int = 0,
    val stuck: Int = 1,

    val unitResource: Int? = null,
    val hasAlternatives: Boolean = false,

    val amountType: ProductAmountType = ProductAmountType.Cart,

    val cartTrackingProduct: CartTrackingProduct,
    val dinnerListContext: DinnerListContext? = null,

    val viewableEnabled: Boolean = true,

    override val requestAccessibilityFocus: Boolean = false
) : GenericListItem, Serializable, Viewable {
    // Starting logic for buttons
    private val hasBuyButton: Boolean = when (amountType) {
        // Only the else branch of showBuyButton reads this, so it decides the buy button for every
        // amount type except Cart and ShopList.
        ProductAmountType.Change -> false
        ProductAmountType.Recipe -> false
        ProductAmountType.Stuck -> false
        else -> true
    }
    /**
     * Only these three codes on a NotAvailableUi count as permanent, and any other unavailability
     * reason leaves this false.
     */
    private val isPermanentlyNotSold: Boolean = availability is AvailabilityUi.NotAvailableUi && availability.availabilityCode in listOf(
        "restricted_item_user_policy",
        "unavailable_in_area",
        "not_for_sale"
    )
    // Buy button
    val showBuyButton: Boolean = when (amountType) {
        // The second clause reduces to availability.isAvailable(), so for Cart the button shows
        // when the item is partially available or available, whatever hasAlternatives is; for
        // example, unavailable with alternatives gives (false || false) && (false || true) =
        // false.
        ProductAmountType.Cart -> availability.isPartiallyAvailable() ||
                (availability.isAvailable() || !hasAlternatives) &&
                (availability.isAvailable() || hasAlternatives)

        // A shopping-list row keeps its buy button unless the item is permanently not sold.
        ProductAmountType.ShopList -> !isPermanentlyNotSold
        else -> hasBuyButton
    }
    // Change button
    val hasChangeButton: Boolean = when (amountType) {
        ProductAmountType.Cart -> hasAlternatives
        // Dinner and shopping-list rows offer a change only when the product can never be bought.
        ProductAmountType.DinnerSelected -> isPermanentlyNotSold
        ProductAmountType.ShopList -> isPermanentlyNotSold
        else -> false
    }
    // Delete button
    val hasDeleteButton: Boolean = when (amountType) {
        ProductAmountType.Cart -> true
        ProductAmountType.DinnerSelected -> true
        else -> false
    }
    /**
     * Only these three types read availability, and every other type reports available.
     */
    val isUnavailable: Boolean = when (amountType) {
        ProductAmountType.Cart -> !availability.isAvailable()
        ProductAmountType.Unavailable -> !availability.isAvailable()
        ProductAmountType.ToBeChanged -> !availability.isAvailable()
        else -> false
    }

    // change buttons recipe
    val hasChangeButtonRecipe: Boolean = when (amountType) {
        ProductAmountType.Recipe -> hasAlternatives
        else -> false
    }

    @KSerializable
    data class Tag(
        val title: String,
        val accessibilityText: String = title,
        val kPillType: KPillType
    ) : Serializable

    /**
     * The key joins the id with the tracking product's list id and list name, with no separator
     * between them.
     */
    override val itemId: String
        get() = "$id${cartTrackingProduct.fromListId}${cartTrackingProduct.trackingListName}"
    override val eventName: String
        get() = "product_viewed"
    override val viewableSchema: String
        get() = "iglu:com.oda/product_viewed/jsonschema/1-0-0"
    /**
     * Setting viewableEnabled to false makes analytics skip this row instead of tracking it.
     */
    override val viewableState: Viewable.State
        get() = when (viewableEnabled) {
            true -> Viewable.State.TRACK
            false -> Viewable.State.SKIP
        }
    override val eventContexts: List<EventContext>
        get() {
            val context = viewableEventContexts()
            return context
        }

    /**
     * Delegates to the shared extension, which builds the event payload from this item's Viewable
     * properties.
     */
    override fun toViewableMap(): HashMap<String, Any> = convertToViewableMap()
}
