/*
 * Fetches the perks from the repository and, on success, maps the reply into the screen model.
 * Each perk becomes a description and conditions pair, and coupons and delivery coupons join into
 * one list. The stamp card gets its chip and next-reward texts from string resources. Absent lists
 * become empty, and an absent card or exemption stays null.
 */
package no.norsatix.tienda.data.usecase.perks

import com.ramcosta.composedestinations.generated.destinations.ProductsDestination
import no.norsatix.tienda.R
import no.norsatix.tienda.api.model.perks.PerkDto
import no.norsatix.tienda.api.model.perks.StampCardDto
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.data.model.mapSuccess
import no.norsatix.tienda.data.repository.PerksRepository
import no.norsatix.tienda.feature.loyalty.model.PerkUi
import no.norsatix.tienda.feature.loyalty.model.PerksUiModel
import no.norsatix.tienda.feature.loyalty.model.RecordUi
import no.norsatix.tienda.feature.loyalty.model.StampCardUi

/**
 * The signed-in user's perks.
 */
class PerksUseCaseImpl(
    private val perksRepository: PerksRepository,
    private val resourceHelper: ResourceHelper,
) : PerksUseCase {

    override suspend fun getPerks(): DataResult<PerksUiModel> =
        perksRepository.getPerks().mapSuccess { dto ->
            val stampCard = dto.displayedStampCard?.let(::mapStampCard)
            // Navigation to the products is set only when the mapped card has daysLeft, so no card
            // means no navigation.
            PerksUiModel(
                displayedStampCard = stampCard,
                // A reward reached and not yet used is spent on the products.
                navigation = ProductsDestination().takeIf { stampCard?.daysLeft != null },
                discounts = dto.topPerks.orEmpty().map(::mapPerk),
                activeDeliveryFeeExemption = dto.activeDeliveryFeeExemption?.let(::mapPerk),
                coupons = (dto.coupons.orEmpty() + dto.deliveryCoupons.orEmpty()).map(::mapPerk),
            )
        }

    private fun mapPerk(dto: PerkDto) = PerkUi(dto.description, dto.conditions)

    private fun mapStampCard(dto: StampCardDto): StampCardUi {
        // Counts stamped slots wherever they sit. The next-reward search below treats the first
        // stamps slots as the passed ones.
        val stamps = dto.slots.count { it.hasStamp }
        // Finds the first slot at or after index stamps that holds a reward. For example, with 5
        // slots, 2 stamped and rewards at 1 and 4, index 1 is skipped and index 4 is found.
        val nextReward = dto.slots.withIndex().firstOrNull { (index, slot) -> index >= stamps && slot.reward != null }
        // The chip shows the days left when daysLeft is set. Otherwise it shows the stamp count
        // and the slot total through the format string.
        return StampCardUi(
            imageUrl = dto.imageUrl,
            description = dto.description,
            conditions = dto.conditions,
            stampSlots = dto.slots.map { RecordUi(it.hasStamp, it.reward) },
            rewardChipText = dto.daysLeft?.let { resourceHelper.getQuantityString(R.plurals.profile_perks_stamp_card_days_left, it) }
                ?: resourceHelper.getString(R.string.profile_perks_stamp_card_stamps, stamps, dto.slots.size),
            daysLeft = dto.daysLeft,
            stampsUntilNextRewardStr = nextReward?.let {
                // Stamps still needed are index + 1 − stamps, so index 4 with 2 stamps gives 3.
                // With no reward ahead, including when slots is empty, the card-full text is used.
                resourceHelper.getQuantityString(R.plurals.profile_perks_stamp_card_stamps_until_reward, it.index + 1 - stamps)
            } ?: resourceHelper.getString(R.string.profile_perks_stamp_card_full),
        )
    }
}
