/*
 * Maps the type strings of resolved links to constants: kotlinx.serialization decodes and encodes
 * each constant by its @SerialName, so code uses the Kotlin name while the data carries the
 * lower-case string. Renaming a constant leaves decoding unchanged as long as its @SerialName
 * stays the same. Changing a @SerialName changes which incoming string selects it. With default
 * settings, a type string that matches no @SerialName makes decoding fail instead of falling back
 * to a constant, so a new server type needs an entry here first.
 */
package no.norsatix.tienda.core.deeplink.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The kind of page a link resolves to, as the "type" field of a resolved link. ResolveDtoSerializer
 * picks the ResolveDto kind from it.
 */
@Serializable
enum class DeeplinkPath {
    /**
     * Matching is on the exact string: "Benefits" or "benefits " would not select BENEFITS.
     */
    @SerialName("benefits") BENEFITS,
    @SerialName("campaign") CAMPAIGN,
    @SerialName("sanity") SANITY,
    @SerialName("create_list") CREATE_LIST,
    @SerialName("orders_listing") ORDERS_LISTING,
    @SerialName("order_details") ORDER_DETAILS,
    @SerialName("generic_blocks") GENERIC_BLOCKS,
    @SerialName("password_reset") PASSWORD_RESET,
    @SerialName("webview") WEBVIEW,
    @SerialName("external_webview") EXTERNAL_WEBVIEW,
    @SerialName("section_listing") SECTION_LISTING,
    @SerialName("bottle_deposits") BOTTLE_DEPOSITS,
    @SerialName("referral") REFERRAL,
    @SerialName("cancel_delivery_slot") CANCEL_DELIVERY_SLOT,
    @SerialName("reserve_delivery_slot") RESERVE_DELIVERY_SLOT,
    @SerialName("last_order") LAST_ORDER,
    @SerialName("change_recurring_slot_reservation") CHANGE_RECURRING_SLOT_RESERVATION,
    @SerialName("cancel_recurring_slot_reservation_confirmation") CANCEL_RECURRING_SLOT_RESERVATION_CONFIRMATION,

    // Authentication
    @SerialName("login") LOGIN,
    @SerialName("lead_sign_up") LEAD_SIGN_UP,
    @SerialName("register") REGISTER,
    /**
     * referral_register is a type of its own, separate from both register and referral; each of
     * the three decodes to its own constant.
     */
    @SerialName("referral_register") REFERRAL_REGISTER,

    // Delivery address with an id
    @SerialName("delivery_address_detail") DELIVERY_ADDRESS_DETAIL,

    // Detail (with an id) or page (without one)
    @SerialName("home") HOME,
    @SerialName("profile") PROFILE,
    @SerialName("cart") CART,
    @SerialName("products") PRODUCTS,
    @SerialName("products_detail") PRODUCTS_DETAIL,
    @SerialName("products_category") PRODUCTS_CATEGORY,
    @SerialName("products_category_list") PRODUCTS_CATEGORY_LIST,
    @SerialName("products_brand") PRODUCTS_BRAND,
    @SerialName("products_recommended") PRODUCTS_RECOMMENDED,
    @SerialName("products_discounted") PRODUCTS_DISCOUNTED,
    @SerialName("products_new") PRODUCTS_NEW,
    @SerialName("products_listing") PRODUCTS_LISTING,
    @SerialName("promotions") PROMOTIONS,
    @SerialName("recipe") RECIPE,
    @SerialName("recipe_detail") RECIPE_DETAIL,
    @SerialName("recipe_tag") RECIPE_TAG,
    @SerialName("commercial_list_detail") COMMERCIAL_LIST_DETAIL,
    @SerialName("shop_list_detail") SHOP_LIST_DETAIL,
    @SerialName("shop_list_listing") SHOP_LIST_LISTING,
    @SerialName("support") SUPPORT,
    @SerialName("support_article") SUPPORT_ARTICLE,
    @SerialName("forgot_password") FORGOT_PASSWORD,
    @SerialName("delivery_address_new") DELIVERY_ADDRESS_NEW,
    @SerialName("delivery_address_listing") DELIVERY_ADDRESS_LISTING,
    @SerialName("account_settings") ACCOUNT_SETTINGS,
    @SerialName("delivery_settings") DELIVERY_SETTINGS,
    @SerialName("notification_settings") NOTIFICATION_SETTINGS,
    @SerialName("payment_methods_listing") PAYMENT_METHODS_LISTING,
    @SerialName("recurring_delivery_slots") RECURRING_DELIVERY_SLOTS,
    @SerialName("regular_deliveries") REGULAR_DELIVERIES,
    /**
     * Kotlin allows the trailing comma after the last constant of an enum without a body, so a new
     * type can be added below without touching this line.
     */
    @SerialName("frontpage_banners") FRONTPAGE_BANNERS,
}
