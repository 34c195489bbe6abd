package no.norsatix.tienda.app.navigation.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath

/**
 * A link as the server resolved it. The kind is chosen from the JSON "type" field by
 * [ResolveDtoSerializer]; [type] is that field, or null for [UnknownDto].
 */
@Serializable(with = ResolveDtoSerializer::class)
sealed class ResolveDto {

    abstract val type: DeeplinkPath?

    @Serializable
    data object BenefitsDto : ResolveDto() {
        override val type get() = DeeplinkPath.BENEFITS
    }

    @Serializable
    data class CampaignDto(
        val id: String,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.CAMPAIGN
    }

    @Serializable
    data class SanityDto(
        val slug: String,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.SANITY
    }

    @Serializable
    data object CreateListDto : ResolveDto() {
        override val type get() = DeeplinkPath.CREATE_LIST
    }

    @Serializable
    data object OrdersListingDto : ResolveDto() {
        override val type get() = DeeplinkPath.ORDERS_LISTING
    }

    @Serializable
    data class OrderDetailsDto(
        @SerialName("order_number") val orderNumber: String,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.ORDER_DETAILS
    }

    /**
     * A page of generic blocks found at [path].
     */
    @Serializable
    data class CategoryDto(
        val path: String,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.GENERIC_BLOCKS
    }

    @Serializable
    data class PasswordResetDto(
        val token: String? = null,
        val uid: String? = null,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.PASSWORD_RESET
    }

    /**
     * [url] opens in the browser for [DeeplinkPath.EXTERNAL_WEBVIEW], otherwise in the app.
     */
    @Serializable
    data class WebDto(
        override val type: DeeplinkPath,
        val url: String,
    ) : ResolveDto()

    @Serializable
    data class SectionListingDto(
        val purpose: String,
        @SerialName("section_id") val sectionId: String,
        @SerialName("collection_id") val collectionId: String,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.SECTION_LISTING
    }

    @Serializable
    data object BottleDepositsDto : ResolveDto() {
        override val type get() = DeeplinkPath.BOTTLE_DEPOSITS
    }

    @Serializable
    data class ReferralDto(
        @SerialName("from_screen") val fromScreen: String? = null,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.REFERRAL
    }

    @Serializable
    data object CancelDeliverySlotDto : ResolveDto() {
        override val type get() = DeeplinkPath.CANCEL_DELIVERY_SLOT
    }

    @Serializable
    data object ReserveDeliverySlotDto : ResolveDto() {
        override val type get() = DeeplinkPath.RESERVE_DELIVERY_SLOT
    }

    /**
     * A page about one thing, named by [id].
     */
    @Serializable
    data class DetailDto(
        override val type: DeeplinkPath,
        val id: String,
    ) : ResolveDto()

    /**
     * A fixed page; unlike [DetailDto] it carries no id.
     */
    @Serializable
    data class PageDto(
        override val type: DeeplinkPath,
    ) : ResolveDto()

    @Serializable
    data class AuthenticationDto(
        override val type: DeeplinkPath,
        @SerialName("leads_sign_up") val leadsSignUp: LeadsSignUpDto? = null,
    ) : ResolveDto() {

        /**
         * What the link knows of a lead, to prefill sign-up with.
         */
        @Serializable
        data class LeadsSignUpDto(
            @SerialName("first_name") val firstName: String? = null,
            val email: String? = null,
            @SerialName("zip_code") val zipCode: String? = null,
        )
    }

    @Serializable
    data class DeliveryAddressDto(
        override val type: DeeplinkPath,
        val id: String? = null,
    ) : ResolveDto()

    @Serializable
    data class LastOrderDto(
        @SerialName("order_number") val orderNumber: String,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.LAST_ORDER
    }

    @Serializable
    data class ChangeRecurringSlotDto(
        @SerialName("slot_picker_url") val slotPickerURL: String,
    ) : ResolveDto() {
        override val type get() = DeeplinkPath.CHANGE_RECURRING_SLOT_RESERVATION
    }

    /**
     * A link that could not be classified; [errors] holds what the resolver reported, if anything.
     */
    @Serializable
    data class UnknownDto(
        val url: String? = null,
        val errors: List<String>? = null,
    ) : ResolveDto() {
        override val type: DeeplinkPath? get() = null
    }
}
