package no.norsatix.tienda.feature.referral.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The user's referral details: the offer's [title] and [description], the user's [code] and the
 * [link] a friend signs up through, and how many friends have joined.
 */
@Serializable
class ReferralsDetailsDto(
    val title: String,
    val description: String,
    val code: String,
    val link: String,
    @SerialName("referred_count") val referredCount: Int = 0,
)
