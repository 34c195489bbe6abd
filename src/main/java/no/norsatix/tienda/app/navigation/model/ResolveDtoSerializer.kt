/*
 * Decodes a resolved link's JSON by first inspecting it as a tree and then passing the same object
 * to the serializer of one ResolveDto kind. selectDeserializer reads the "type" text, maps it to a
 * DeeplinkPath by the enum's serial names, and switches on that path. Several paths share one
 * kind.
 */
package no.norsatix.tienda.app.navigation.model

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.encoding.CompositeDecoder
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import no.norsatix.tienda.core.deeplink.model.DeeplinkPath

/**
 * Picks the [ResolveDto] kind from the "type" field of a resolved link. Types that name a page
 * give a [ResolveDto.DetailDto] when the link carries an "id" and a [ResolveDto.PageDto] when it
 * does not. A missing, non-text or unknown type decodes as [ResolveDto.UnknownDto].
 */
object ResolveDtoSerializer : JsonContentPolymorphicSerializer<ResolveDto>(ResolveDto::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<ResolveDto> {
        // Only a JSON object can hold a "type" key, so any other element goes straight to
        // UnknownDto.
        val json = element as? JsonObject ?: return ResolveDto.UnknownDto.serializer()
        // Only a JSON string counts. A numeric or boolean "type", a JSON null or a missing key all
        // fall to UnknownDto.
        val typeName = (json["type"] as? JsonPrimitive)?.takeIf { it.isString }?.content
            ?: return ResolveDto.UnknownDto.serializer()
        // The lookup is by serial name, so a @SerialName on a DeeplinkPath entry decides which
        // text is accepted.
        val index = DeeplinkPath.serializer().descriptor.getElementIndex(typeName)
        if (index == CompositeDecoder.UNKNOWN_NAME) return ResolveDto.UnknownDto.serializer()

        // Paths without a branch below reach else. There an "id" holding JSON null counts as
        // absent, so such a link decodes as PageDto.
        return when (DeeplinkPath.entries[index]) {
            DeeplinkPath.BENEFITS -> ResolveDto.BenefitsDto.serializer()
            DeeplinkPath.CAMPAIGN -> ResolveDto.CampaignDto.serializer()
            DeeplinkPath.SANITY -> ResolveDto.SanityDto.serializer()
            DeeplinkPath.CREATE_LIST -> ResolveDto.CreateListDto.serializer()
            DeeplinkPath.ORDERS_LISTING -> ResolveDto.OrdersListingDto.serializer()
            DeeplinkPath.ORDER_DETAILS -> ResolveDto.OrderDetailsDto.serializer()
            DeeplinkPath.GENERIC_BLOCKS -> ResolveDto.CategoryDto.serializer()
            DeeplinkPath.PASSWORD_RESET -> ResolveDto.PasswordResetDto.serializer()
            // Both webview paths share WebDto, which keeps the path in its own type field, so the
            // two remain distinct after decoding.
            DeeplinkPath.WEBVIEW,
            DeeplinkPath.EXTERNAL_WEBVIEW,
            -> ResolveDto.WebDto.serializer()
            DeeplinkPath.SECTION_LISTING -> ResolveDto.SectionListingDto.serializer()
            DeeplinkPath.BOTTLE_DEPOSITS -> ResolveDto.BottleDepositsDto.serializer()
            DeeplinkPath.REFERRAL -> ResolveDto.ReferralDto.serializer()
            DeeplinkPath.CANCEL_DELIVERY_SLOT -> ResolveDto.CancelDeliverySlotDto.serializer()
            DeeplinkPath.RESERVE_DELIVERY_SLOT -> ResolveDto.ReserveDeliverySlotDto.serializer()
            DeeplinkPath.LAST_ORDER -> ResolveDto.LastOrderDto.serializer()
            DeeplinkPath.CHANGE_RECURRING_SLOT_RESERVATION -> ResolveDto.ChangeRecurringSlotDto.serializer()
            // The four sign-in paths share AuthenticationDto, which also stores in type which path
            // it was.
            DeeplinkPath.LOGIN,
            DeeplinkPath.LEAD_SIGN_UP,
            DeeplinkPath.REGISTER,
            DeeplinkPath.REFERRAL_REGISTER,
            -> ResolveDto.AuthenticationDto.serializer()
            // DeliveryAddressDto has an optional id, so it is chosen whether or not the link
            // carries one, unlike the else branch.
            DeeplinkPath.DELIVERY_ADDRESS_DETAIL -> ResolveDto.DeliveryAddressDto.serializer()
            else ->
                if (json["id"].let { it != null && it !is JsonNull }) ResolveDto.DetailDto.serializer() else ResolveDto.PageDto.serializer()
        }
    }
}
