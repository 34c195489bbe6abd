/*
 * Draws the refund step from SelectRefundOptionsViewModel's state and sends the user's choices
 * back through its viewEvents. While there is no Success data, a loading cell shows. Once a
 * receipt is present, only the shop's message and a button back to the order are drawn. Otherwise
 * SuccessContent lists the options with checkboxes, an error line and the submit button. The two
 * checks are local states in SuccessContent, and pick keeps them exclusive while reporting the
 * checked option, or null, to the view model.
 */
package no.norsatix.tienda.feature.orderDetails.complaints

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.semantics.Role
import com.belretec.messenger.support.Spacing
import com.ramcosta.composedestinations.generated.destinations.OrderDetailsDestination
import com.ramcosta.composedestinations.navigation.DestinationsNavigator
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.CellLoading
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.components.TiendaToolBarWithBackButton
import no.norsatix.tienda.core.common.ui.compose.components.kolibri.KCheckBox
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.core.ui.model.UiModel
import no.norsatix.tienda.feature.orderDetails.model.RefundType
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Last complaint step: how the complaint is refunded (to the card or as a coupon, one at most),
 * then filing it; once filed, the shop's message and the way back to the order.
 */
@Composable
fun SelectRefundOptionScreen(
    navigator: DestinationsNavigator,
    resourceHelper: ResourceHelper = koinInject(),
) {
    // Koin creates the view model without parameters, and its options come from the complaint use
    // case.
    val viewModel = koinViewModel<SelectRefundOptionsViewModel>()
    val state by viewModel.uiState.collectAsState()
    // This is remembered per view model, so the callbacks built in SuccessContent keep the same
    // onEvent.
    val onEvent: (UiEvent) -> Unit = remember(viewModel) { { viewModel.viewEvents.tryEmit(it) } }
    Scaffold(
        topBar = {
            TiendaToolBarWithBackButton(
                onBackPressed = { navigator.popBackStack() },
                title = resourceHelper.getString(R.string.order_complaints_refund_title),
            )
        },
        containerColor = TiendaTheme.semanticColors.background.secondary,
    ) { padding ->
        Column(Modifier.padding(padding).fillMaxSize()) {
            // Any state that is not Success is drawn as still loading here.
            val data = (state as? UiModel.Success)?.data
            when {
                data == null -> CellLoading()
                // A receipt takes precedence over the options, so once the complaint is filed the
                // form is not drawn again.
                data.receipt != null -> Column(
                    modifier = Modifier.fillMaxWidth().padding(Spacing.spaceM),
                    verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
                ) {
                    Text(data.receipt, style = TiendaTheme.typography.title, color = TiendaTheme.semanticColors.text.primary)
                    // This pops back to the order details destination and keeps it on top, which
                    // removes every complaint step above it.
                    TiendaPrimaryButton(
                        text = resourceHelper.getString(R.string.order_complaints_back_to_order),
                        modifier = Modifier.fillMaxWidth(),
                        onClick = { navigator.popBackStack(OrderDetailsDestination, inclusive = false) },
                    )
                }
                else -> SuccessContent(data, resourceHelper, onEvent)
            }
        }
    }
}

@Composable
private fun SuccessContent(data: RefundOptionsUiModel, resourceHelper: ResourceHelper, onEvent: (UiEvent) -> Unit) {
    // One state per option; picking one clears the other.
    val refundPayment = remember { mutableStateOf(data.selected == RefundType.RefundPayment) }
    // Both checks are seeded once from data.selected. remember has no key, so a later change to
    // selected does not reset them.
    val issueCoupon = remember { mutableStateOf(data.selected == RefundType.IssueCoupon) }
    // Both callbacks receive the same two states, so either one can uncheck the other.
    val onRefundPayment = remember(onEvent) { RefundOptionCallback(onEvent, refundPayment, issueCoupon, 0) }
    val onIssueCoupon = remember(onEvent) { RefundOptionCallback(onEvent, refundPayment, issueCoupon, 1) }
    // This is built once per onEvent, and the submit button calls it.
    val onSubmit = remember(onEvent) { ComplaintScreenCallback(onEvent, 1) }
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .background(TiendaTheme.semanticColors.background.primary)
            .padding(Spacing.spaceM),
        verticalArrangement = Arrangement.spacedBy(Spacing.spaceM),
    ) {
        // Options are matched by type: RefundPayment binds to the card state, and every other type
        // binds to the coupon state.
        data.options.forEach { option ->
            val checked = if (option.type == RefundType.RefundPayment) refundPayment else issueCoupon
            val onChange = if (option.type == RefundType.RefundPayment) onRefundPayment else onIssueCoupon
            // The whole row is toggleable with the checkbox role. The checkbox itself has no
            // onCheckedChange, so each tap is handled once, by the row.
            Row(
                modifier = Modifier.fillMaxWidth().toggleable(value = checked.value, role = Role.Checkbox) { onChange(it) },
                horizontalArrangement = Arrangement.spacedBy(Spacing.spaceS),
            ) {
                KCheckBox(checked = checked.value, onCheckedChange = null)
                Column {
                    Text(option.title, style = TiendaTheme.typography.body, color = TiendaTheme.semanticColors.text.primary)
                    option.description?.let {
                        Text(it, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.secondary)
                    }
                }
            }
        }
        // This shows the view model's error: the missing-choice prompt or a failed submit's
        // message.
        data.error?.let {
            Text(it, style = TiendaTheme.typography.bodySmall, color = TiendaTheme.semanticColors.text.critical)
        }
        // isLoading follows isSubmitting. The view model also drops a second submit while one is
        // running.
        TiendaPrimaryButton(
            text = resourceHelper.getString(R.string.order_complaints_submit),
            modifier = Modifier.fillMaxWidth(),
            isLoading = data.isSubmitting,
            onClick = { onSubmit() },
        )
    }
}

/** The submit button as [ComplaintScreenCallback] hands it on (the compiled form's lambda of [SuccessContent]). */
object `SelectRefundOptionScreenKt$SuccessContent$1` {
    /**
     * a sends SubmitClicked and returns Unit.
     */
    @JvmStatic
    fun a(onEvent: (UiEvent) -> Unit): Any {
        onEvent(SelectRefundOptionsEvent.SubmitClicked)
        return Unit
    }
}

/**
 * The two options' checks as [RefundOptionCallback] hands them on (the compiled form's lambdas of
 * [SuccessContent]): [e] the refund to the card, [f] the coupon. Checking one unchecks the other;
 * the option left checked, if any, is sent.
 */
object `SelectRefundOptionScreenKt$SuccessContent$2` {
    /**
     * e applies the change to the card refund's state, with the coupon's state as the other.
     */
    @JvmStatic
    fun e(refundPayment: MutableState<Boolean>, issueCoupon: MutableState<Boolean>, onEvent: (UiEvent) -> Unit, value: Boolean): Any =
        pick(refundPayment, issueCoupon, value, RefundType.RefundPayment, onEvent)

    /**
     * f applies the change to the coupon's state, with the card refund's state as the other.
     */
    @JvmStatic
    fun f(refundPayment: MutableState<Boolean>, issueCoupon: MutableState<Boolean>, onEvent: (UiEvent) -> Unit, value: Boolean): Any =
        pick(issueCoupon, refundPayment, value, RefundType.IssueCoupon, onEvent)

    /**
     * pick sets the changed check to value. A check also clears the other option, while an uncheck
     * leaves the other as it is. For example, if the coupon is checked and the user checks the
     * card, the card becomes true, the coupon false, and RefundSelected(RefundPayment) is sent. If
     * the user then unchecks the card, both are false.
     */
    private fun pick(
        changed: MutableState<Boolean>,
        other: MutableState<Boolean>,
        value: Boolean,
        type: RefundType,
        onEvent: (UiEvent) -> Unit,
    ): Any {
        changed.value = value
        if (value) other.value = false
        // takeIf turns an uncheck into null, which clears the view model's choice, so the next
        // submit asks for one.
        onEvent(SelectRefundOptionsEvent.RefundSelected(type.takeIf { value }))
        return Unit
    }
}
