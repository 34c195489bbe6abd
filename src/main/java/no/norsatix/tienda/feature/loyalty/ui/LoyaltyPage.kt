/*
 * Renders the loyalty perks screen as one lazily built list from a PerksUiModel. When a stamp card
 * is present, the list opens with a card section holding a reward title, an image row, the stamp
 * grid, an optional reward pill, an optional navigation button and the conditions text, and a
 * perks header follows it. The active-discounts block is always shown, followed by an optional
 * delivery fee exemption card and one card per coupon. User actions leave only through onEvent,
 * and every string is read through the supplied ResourceHelper.
 */
package no.norsatix.tienda.feature.loyalty.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent

import kotlinx.collections.immutable.toImmutableList

import no.norsatix.tienda.R
import no.norsatix.tienda.app.navigation.model.Navigation
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillSize
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillVariant
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaDimensions
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.feature.loyalty.model.PerksUiModel
import no.norsatix.tienda.feature.loyalty.model.StampCardUi
import no.norsatix.tienda.feature.loyalty.ui.cell.CellDiscountCard
import no.norsatix.tienda.feature.loyalty.ui.cell.CellDiscountDetail
import no.norsatix.tienda.feature.loyalty.ui.cell.CellHeader
import no.norsatix.tienda.feature.loyalty.ui.cell.ImageTextRow

@Composable
fun LoyaltyPage(perks: PerksUiModel, onEvent: (UiEvent) -> Unit, resourceHelper: ResourceHelper, modifier: Modifier = Modifier) {
    // Items are emitted in a fixed order: stamp card section, discounts, perks header, exemption,
    // coupons. The presence checks run again on every recomposition.
    LazyColumn(modifier) {
        // Every !! inside this branch depends on this check. It assumes the property still returns
        // a non-null card when the item lambda runs later.
        if (perks.displayedStampCard != null) {
            // The whole stamp card section is one list item, so it scrolls and recomposes as a
            // single unit.
            item {
                CellHeader(
                    resourceHelper.getString(R.string.profile_perks_stamp_card_header),
                    Modifier
                        .padding(top = Spacing.large)
                        .padding(horizontal = Spacing.medium),
                )
                Surface(
                    modifier = Modifier.padding(Spacing.medium),
                    shape = RoundedCornerShape(Spacing.small),
                    color = TiendaTheme.semanticColors.surface.primary,
                ) {
                    Column(Modifier.padding(Spacing.large), verticalArrangement = Arrangement.spacedBy(Spacing.medium), horizontalAlignment = Alignment.Start) {
                        // The title is either the fixed reward title or the card's
                        // stamps-until-next-reward text, as chosen by getRewardTitle.
                        Text(getRewardTitle(perks.displayedStampCard!!, resourceHelper), style = TiendaTheme.typography.title)
                        // This bordered inner surface groups the image row, the stamp grid and the
                        // pill, and sets them apart from the title and the button.
                        Surface(
                            modifier = Modifier.fillMaxWidth(),
                            shape = RoundedCornerShape(Spacing.small),
                            color = TiendaTheme.semanticColors.surface.primary,
                            border = BorderStroke(TiendaDimensions.stroke, TiendaTheme.semanticColors.border.subtle),
                        ) {
                            Column(
                                Modifier
                                    .fillMaxWidth()
                                    .padding(bottom = Spacing.small),
                            ) {
                                ImageTextRow(perks.displayedStampCard!!.imageUrl, perks.displayedStampCard!!.description)
                                KDivider()
                                Spacer(Modifier.height(Spacing.extraSmall))
                                // A fixed 2.3 ratio ties the height to the width. For example, a
                                // 345dp-wide card becomes 150dp tall.
                                StampCard(
                                    perks.displayedStampCard!!,
                                    Modifier
                                        .wrapContentHeight()
                                        .fillMaxWidth()
                                        .aspectRatio(2.3f),
                                )
                                // The pill appears only when the card reports a stamp.
                                if (perks.displayedStampCard!!.hasStamp) {
                                    // The variant is Warning when daysLeft is set and Neutral when
                                    // it is null, so a reward with a deadline stands out.
                                    KPill(
                                        perks.displayedStampCard!!.rewardChipText,
                                        KPillType(
                                            variant = if (perks.displayedStampCard!!.daysLeft == null) KPillVariant.Neutral else KPillVariant.Warning,
                                            size = KPillSize.Small,
                                        ),
                                        Modifier.padding(start = Spacing.large),
                                    )
                                    // This extra gap is added only with the pill, on top of the
                                    // column's small bottom padding.
                                    Spacer(Modifier.height(Spacing.small))
                                }
                            }
                        }
                        // The button exists only when a navigation target is present. Keying
                        // remember on onEvent and perks keeps the same click lambda across
                        // recompositions until either one changes.
                        perks.navigation?.let { navigation ->
                            val onNavigation: () -> Unit = remember(onEvent, perks) { { onEvent(Navigation.Direction(navigation)) } }
                            TiendaPrimaryButton(
                                text = resourceHelper.getString(R.string.profile_perks_stamp_card_discount_button_title),
                                onClick = onNavigation,
                                modifier = Modifier.fillMaxWidth(),
                            )
                        }
                        Text(
                            text = perks.displayedStampCard!!.conditions,
                            color = TiendaTheme.semanticColors.text.secondary,
                            style = TiendaTheme.typography.caption,
                        )
                    }
                }
            }
        }
        // The discounts block is emitted whether or not a stamp card exists. It becomes the first
        // item when there is no card. The list is converted to an immutable list before it is
        // passed in.
        item {
            CellDiscountDetail(
                se.mathem.mathem.R.drawable.ic_present_rounded_outline,
                resourceHelper.getString(R.string.profile_perks_stamp_card_active_discounts_header),
                perks.discounts.toImmutableList(),
                Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.medium)
                    .padding(bottom = Spacing.medium),
            )
        }
        // The perks header is needed only to separate the stamp card section above from the
        // remaining perks, so it shares the card's condition.
        if (perks.displayedStampCard != null) {
            item {
                CellHeader(resourceHelper.getString(R.string.profile_perks_header), Modifier.padding(horizontal = Spacing.medium))
            }
        }
        // A null exemption adds no item.
        perks.activeDeliveryFeeExemption?.let {
            item {
                CellDiscountCard(it.description, it.conditions, Modifier.padding(top = Spacing.medium))
            }
        }
        // A null or empty coupon list adds no items.
        perks.coupons?.takeIf { it.isNotEmpty() }?.let {
            // Each coupon becomes its own item, with a spacer after its card.
            items(it) { coupon ->
                CellDiscountCard(coupon.description, coupon.conditions, Modifier.padding(top = Spacing.medium))
                Spacer(Modifier.height(Spacing.medium))
            }
        }
    }
}

/**
 * Finds the last stamped slot by scanning from the end. If that slot carries a reward, it returns
 * the reward title; otherwise it returns stampsUntilNextRewardStr. For slots [stamped,
 * stamped+reward, empty], the result is the reward title. For [stamped+reward, stamped, empty],
 * the last stamped slot has no reward, so the stamps-until text is returned. With no stamps at
 * all, the stamps-until text is returned too.
 */
@Composable
fun getRewardTitle(stampCard: StampCardUi, resourceHelper: ResourceHelper): String {
    val lastRecordWithStamp = stampCard.stampSlots.lastOrNull { it.hasStamp }

    return if (lastRecordWithStamp != null && lastRecordWithStamp.reward != null) {
        resourceHelper.getString(R.string.profile_perks_stamp_card_reward_title)
    } else {
        stampCard.stampsUntilNextRewardStr
    }
}
