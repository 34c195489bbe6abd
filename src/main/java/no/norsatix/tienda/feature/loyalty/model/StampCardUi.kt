package no.norsatix.tienda.feature.loyalty.model

/**
 * The stamp card as the perks page draws it: its slots, whether any is stamped, the reward pill's
 * text and days left, and the text of the stamps still to collect.
 */
data class StampCardUi(
    val imageUrl: String?,
    val description: String,
    val conditions: String,
    val stampSlots: List<RecordUi>,
    val rewardChipText: String,
    val daysLeft: Int?,
    val stampsUntilNextRewardStr: String,
) {
    val hasStamp: Boolean get() = stampSlots.any { it.hasStamp }
}

/** One slot of the stamp card; [reward] names what the slot gives, if anything. */
data class RecordUi(
    val hasStamp: Boolean,
    val reward: String?,
)
