/*
 * Maps the snake_case display style strings in JSON to enum constants through
 * kotlinx.serialization, where each constant's @SerialName gives its wire value.
 */
package no.norsatix.tienda.api.model.product

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
enum class DisplayStyleDto {
    @SerialName("mix_and_match")
    MIX_AND_MATCH,

    @SerialName("fixed_price_bundle")
    FIXED_PRICE_BUNDLE,

    @SerialName("max_items")
    MAX_ITEMS,

    @SerialName("few_left")
    FEW_LEFT,

    @SerialName("regular_discount")
    REGULAR_DISCOUNT,

    @SerialName("is_new")
    IS_NEW,

    @SerialName("recommended")
    RECOMMENDED,

    @SerialName("in_season")
    IN_SEASON,

    @SerialName("bestseller")
    BESTSELLER,

    @SerialName("campaign_price")
    CAMPAIGN_PRICE,

    @SerialName("wholesale")
    WHOLESALE,

    @SerialName("best_in_test")
    BEST_IN_TEST,

    @SerialName("test_winner")
    TEST_WINNER,

    @SerialName("bargain")
    BARGAIN,

    @SerialName("price_match")
    PRICE_MATCH,

    UNKNOWN,
}
