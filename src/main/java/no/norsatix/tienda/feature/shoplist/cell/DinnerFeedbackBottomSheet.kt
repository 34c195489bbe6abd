package no.norsatix.tienda.feature.shoplist.cell

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.ModalBottomSheet
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.material3.SheetState
import androidx.compose.material3.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.belretec.messenger.support.Spacing
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import no.norsatix.tienda.R
import no.norsatix.tienda.core.common.ui.compose.components.TiendaPrimaryButton
import no.norsatix.tienda.core.common.ui.compose.theme.TiendaTheme
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.cell.compose.CellSpacer
import org.koin.compose.koinInject

/**
 * A sheet in which the user writes feedback on the dinner lists. Sending hides the sheet and then
 * hands the trimmed text to [onSubmit]; swiping the sheet away or tapping outside reports
 * [onDismiss]. The send button is enabled once something is written.
 */
@Composable
fun DinnerFeedbackBottomSheet(
    onDismiss: () -> Unit,
    onSubmit: (String) -> Unit,
    resourceHelper: ResourceHelper = koinInject(),
) {
    val scope = rememberCoroutineScope()
    val sheetState = rememberModalBottomSheetState(skipPartiallyExpanded = true)
    var feedback by rememberSaveable { mutableStateOf("") }

    ModalBottomSheet(
        onDismissRequest = onDismiss,
        sheetState = sheetState,
        containerColor = TiendaTheme.semanticColors.background.sheet,
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = Spacing.spaceL)
                .navigationBarsPadding(),
        ) {
            Text(
                text = resourceHelper.getString(R.string.common_feedback_feature_feedback_heading),
                style = TiendaTheme.typography.heading,
                color = TiendaTheme.semanticColors.text.primary,
            )
            CellSpacer(Spacing.spaceS)
            Text(
                text = resourceHelper.getString(R.string.common_feedback_feature_feedback_summary),
                style = TiendaTheme.typography.body,
                color = TiendaTheme.semanticColors.text.secondary,
            )
            CellSpacer(Spacing.spaceL)
            OutlinedTextField(
                value = feedback,
                onValueChange = { feedback = it },
                modifier = Modifier
                    .fillMaxWidth()
                    .heightIn(min = 120.dp),
                textStyle = TiendaTheme.typography.body,
            )
            CellSpacer(Spacing.spaceL)
            TiendaPrimaryButton(
                text = resourceHelper.getString(R.string.common_cta_give_feedback),
                enabled = feedback.isNotBlank(),
                modifier = Modifier.fillMaxWidth(),
                onClick = {
                    val message = feedback.trim()
                    ShopListCellClickAction(scope, sheetState, { onSubmit(message) }, 2).invoke()
                },
            )
            CellSpacer(Spacing.spaceL)
        }
    }
}

/**
 * The sheet's callbacks that capture nothing (the compiled form's singleton lambdas, run through
 * DinnerFeedbackSupplier and DinnerFeedbackTextMapper): an action and a text change that do nothing.
 */
object `ComposableSingletons$DinnerFeedbackBottomSheetKt$2` {
    @JvmStatic
    fun onAction(): Any = Unit

    @JvmStatic
    fun onTextChange(text: String): Any = Unit
}

/** Send (the compiled form's lambda of [DinnerFeedbackBottomSheet], run through ShopListCellClickAction's default kind). */
object `DinnerFeedbackBottomSheetKt$DinnerFeedbackBottomSheet$2` {
    /** The sheet slides away before [submit] hands the text on. */
    @JvmStatic
    fun onAction(scope: CoroutineScope, sheetState: SheetState, submit: () -> Unit): Any =
        scope.launch {
            sheetState.hide()
            submit()
        }
}
