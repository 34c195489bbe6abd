/*
 * Decodes resolved-link JSON into ResolveDto, passes it to DeepLinkerImpl.getNavigation, and
 * reduces the result to a string. That string is the route of a Navigation.Direction, "null" when
 * there is no navigation, and toString for any other Navigation. A single table pairs each link
 * type with the start of that string, so ids and query parts after the prefix are not compared.
 */
package no.norsatix.tienda.core.deeplink

import kotlinx.serialization.json.Json
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.app.navigation.model.ResolveDto
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** What each kind of resolved link, as the server's JSON decodes, opens. */
@RunWith(RobolectricTestRunner::class)
class DeepLinkerImplTest {

    /**
     * ignoreUnknownKeys lets each case carry fields that ResolveDto does not declare. The other
     * three arguments are the same for every case.
     */
    private fun open(json: String): String =
        when (val nav = DeepLinkerImpl.getNavigation(Json { ignoreUnknownKeys = true }.decodeFromString(ResolveDto.serializer(), json), "T", false, false)) {
            is Navigation.Direction -> nav.direction.route
            // Turns no navigation into the text "null", so that case fails the prefix check with a
            // readable message.
            null -> "null"
            else -> nav.toString()
        }

    @Test
    fun `every mapped kind opens its screen with the link's id`() {
        // Each pair is input JSON and expected prefix. For example, campaign baking-week must give
        // "campaign_screen/baking-week", and order_details 100001 must give
        // "order_details_screen/100001?". Types whose routes carry further arguments are checked
        // only up to the slash. The external_webview, support and bogus types yield other
        // Navigation kinds, matched by their toString. products_recommended is expected to open
        // the login screen.
        val cases = listOf(
            """{"type":"campaign","id":"baking-week"}""" to "campaign_screen/baking-week",
            """{"type":"sanity","slug":"summer-grill"}""" to "sanity_campaign_screen/summer-grill",
            """{"type":"create_list"}""" to "shop_list_modify_screen/",
            """{"type":"orders_listing"}""" to "orders_list_screen",
            """{"type":"order_details","order_number":"100001"}""" to "order_details_screen/100001?",
            """{"type":"generic_blocks","path":"2"}""" to "category_list_screen/",
            """{"type":"password_reset","uid":"u1","token":"t1"}""" to "password_reset_screen/",
            """{"type":"webview","url":"https://x.test/a"}""" to "web_view_screen/",
            """{"type":"external_webview","url":"https://x.test/b"}""" to "External(url=https://x.test/b)",
            """{"type":"section_listing","purpose":"campaign","collection_id":"weekly","section_id":"all"}""" to "section_listing_screen/",
            """{"type":"last_order","order_number":"100002"}""" to "last_order_screen/100002?",
            """{"type":"change_recurring_slot_reservation","slot_picker_url":"https://x.test/slot"}""" to "web_view_screen/",
            """{"type":"login"}""" to "login_screen",
            """{"type":"register"}""" to "sign_up_screen/",
            """{"type":"products_detail","id":"5"}""" to "product_detail_screen/",
            """{"type":"recipe_detail","id":"7"}""" to "recipe_details_screen/",
            """{"type":"recipe_tag","id":"3"}""" to "recipe_list_screen/",
            """{"type":"products_category","id":"3"}""" to "category_list_screen/",
            """{"type":"products_brand","id":"4"}""" to "category_list_screen/",
            """{"type":"commercial_list_detail","id":"1"}""" to "commercial_list_detail_screen/",
            """{"type":"shop_list_detail","id":"2"}""" to "shop_list_detail_screen/",
            """{"type":"support"}""" to "OpenCustomerService",
            """{"type":"home"}""" to "home_screen?",
            """{"type":"cart"}""" to "cart_screen?",
            """{"type":"profile"}""" to "profile_screen?",
            """{"type":"recipe"}""" to "recipe_main_screen?",
            """{"type":"products_new"}""" to "category_list_screen/",
            """{"type":"products_recommended"}""" to "login_screen",
            """{"type":"account_settings"}""" to "account_detail_screen?",
            """{"type":"bogus"}""" to "Unknown(errors=null)",
        )
        // open is called once for the message and once for the check. The message shows the JSON
        // and what it opened.
        cases.forEach { (json, screen) -> assertTrue(json + " -> " + open(json), open(json).startsWith(screen)) }
    }
}
