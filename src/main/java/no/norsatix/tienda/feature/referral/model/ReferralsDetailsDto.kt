package no.norsatix.tienda.feature.referral.model

import kotlinx.serialization.Serializable

/** The referral details the referrals endpoint returns; no present code reads its fields yet. */
@Serializable
class ReferralsDetailsDto
