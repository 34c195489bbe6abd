/*
 * Renders an order tracker card: a header row with an optional pill, an options menu and an
 * optional progress indicator, then the title, an alert callout or a divider, and the linked
 * items. A saveable flag drives a one-time menu tip. A launched effect raises the flag after a
 * delay while the preference reports the tip as not shown. Touching the balloon clears the flag
 * and calls the preference helper. Every click or menu action is forwarded unchanged through
 * onEvent.
 */
package no.norsatix.tienda.core.ui.block.compose.ordertracker

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import kotlinx.collections.immutable.toImmutableList
import kotlinx.coroutines.delay
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCallOut
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCard
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KDivider
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPill
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KPillType
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KTooltip
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.rememberKTooltipBuilder
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.common.ui.util.imageloading.ImageLoader
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.block.compose.CellLinkedItem
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import no.norsatix.tienda.core.ui.model.blocks.BlockItemUi
import no.norsatix.tienda.data.repository.user.SharedPreferenceHelper
import no.norsatix.tienda.feature.recurringSlotReservation.components.OptionsDropdownMenu
import com.belretec.messenger.support.Spacing
import no.norsatix.tienda.core.ui.model.UiEvent
import com.belretec.messenger.support.showBalloon
import com.skydoves.balloon.compose.autoShow
import org.koin.compose.koinInject

@Composable
fun OrderTrackerCard(
    cardUi: BlockItemUi.OrderTrackerCardUi,
    modifier: Modifier = Modifier,
    imageLoader: ImageLoader = koinInject(),
    resourceHelper: ResourceHelper = koinInject(),
    sharedPreferenceHelper: SharedPreferenceHelper = koinInject(),
    onEvent: (UiEvent) -> Unit,
) {
    // Kept with rememberSaveable, so a raised flag survives configuration changes instead of
    // resetting to false and hiding the tip.
    val showTooltip = rememberSaveable { mutableStateOf(false) }
    val tooltip = rememberKTooltipBuilder(
        resourceHelper.getString(R.string.recurring_delivery_manage_reservation_card_manage_reservation_menu_tip),
        Spacing.tooltipSpacing,
    ) {
        // Touching the balloon lowers the flag so the recomposed menu stops requesting the
        // balloon, then calls the preference helper.
        setOnBalloonTouchListener { _, _ ->
            showTooltip.value = false
            sharedPreferenceHelper.showRecurringDeliveryTooltip()
            // Returning false leaves the touch event unconsumed, so it still reaches the balloon.
            false
        }
        autoShow = true
    }
    // Show the menu tip after a short delay until it has been dismissed once
    LaunchedEffect(Unit) {
        // Keyed on Unit, this runs once each time the card enters composition, so the preference
        // is only checked then and the flag is raised one second later.
        if (sharedPreferenceHelper.isRecurringDeliveryTooltipShown.not()) {
            delay(1000)
            showTooltip.value = true
        }
    }

    KCard(modifier, cardUi.cardType) {
        Column(
            modifier = Modifier.padding(
                top = Spacing.cardTopPadding,
                bottom = Spacing.cardBottomPadding
            ),
        ) {
            Row(
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically,
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = Spacing.horizontalPadding),
            ) {
                // The empty Box stands in for a missing pill, so SpaceBetween still pushes the
                // menu and progress group to the right edge.
                cardUi.pill?.let { pill -> KPill(pill.value, KPillType(pill.kPillVariant, pill.kPillSize)) } ?: Box(Modifier)
                Row(
                    horizontalArrangement = Arrangement.spacedBy(Spacing.horizontalPadding),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // With no menu items, neither the dropdown nor the tooltip is composed, so a
                    // raised flag has no visible effect.
                    cardUi.menuItems.takeIf { it.isNotEmpty() }?.also {
                        KTooltip(tooltip) { balloonWindow ->
                            OptionsDropdownMenu(cardUi.menuItems.toImmutableList(), onEvent)
                            // Reading the flag here makes this content recompose when the delayed
                            // effect sets it to true, which is when showBalloon is called.
                            if (showTooltip.value) {
                                balloonWindow.showBalloon()
                            }
                        }
                    }
                    cardUi.progress?.let { OrderTrackerCircularProgress(it) }
                }
            }

            Text(
                cardUi.title,
                modifier = Modifier.padding(
                    horizontal = Spacing.horizontalPadding,
                    vertical = Spacing.titleVerticalPadding
                ),
                style = TiendaTheme.typography.title,
            )
            // Exactly one of the two is drawn: the callout when an alert exists, otherwise a plain
            // divider under the title.
            cardUi.alert?.let {
                KCallOut(it, resourceHelper, onEvent, Modifier.padding(horizontal = Spacing.horizontalPadding))
            } ?: KDivider(modifier = Modifier.padding(horizontal = Spacing.horizontalPadding))

            // Dividers go only between links. For example, three links get dividers before indexes
            // 1 and 2, which makes two dividers.
            cardUi.links.forEachIndexed { index, link ->
                if (index > 0) {
                    KDivider(modifier = Modifier.padding(horizontal = Spacing.horizontalPadding))
                }
                CellLinkedItem(link, imageLoader, onEvent)
            }
            // Without links, a spacer still gives the card bottom space below the callout or
            // divider.
            if (cardUi.links.isEmpty()) {
                CellSpacer()
            }
        }
    }
}
