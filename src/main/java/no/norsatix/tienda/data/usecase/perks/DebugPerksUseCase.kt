/*
 * Always succeeds with the same fixed sample perks and uses no repository or network. Each call
 * builds a new model.
 */
package no.norsatix.tienda.data.usecase.perks

import no.norsatix.tienda.data.model.DataResult
import no.norsatix.tienda.feature.loyalty.model.PerkUi
import no.norsatix.tienda.feature.loyalty.model.PerksUiModel
import no.norsatix.tienda.feature.loyalty.model.RecordUi
import no.norsatix.tienda.feature.loyalty.model.StampCardUi
import no.norsatix.tienda.feature.loyalty.ui.LoyaltyScreenDebugPreview

/**
 * The perks screen as opened from the debug gallery, built directly rather than through Koin: a
 * half-stamped card and one perk of each kind.
 */
class DebugPerksUseCase(
    private val preview: LoyaltyScreenDebugPreview,
) : PerksUseCase {

    override suspend fun getPerks(): DataResult<PerksUiModel> {
        // A single perk is reused as the discount, the delivery fee exemption and the coupon, so
        // each perk section has one entry.
        val perk = PerkUi("Debug perk", "Debug conditions")
        // The chip text and the stamps-until-reward text are written by hand rather than computed
        // from stampSlots. Since daysLeft is null, navigation stays null.
        return DataResult.Success(
            PerksUiModel(
                displayedStampCard = StampCardUi(
                    imageUrl = null,
                    description = "Debug stamp card",
                    conditions = "Debug conditions",
                    stampSlots = listOf(RecordUi(true, null), RecordUi(true, "Reward"), RecordUi(false, null)),
                    rewardChipText = "2 / 3",
                    daysLeft = null,
                    stampsUntilNextRewardStr = "1",
                ),
                navigation = null,
                discounts = listOf(perk),
                activeDeliveryFeeExemption = perk,
                coupons = listOf(perk),
            ),
        )
    }
}
