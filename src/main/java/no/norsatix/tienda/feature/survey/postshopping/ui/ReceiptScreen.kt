/*
 * Draws the page shown after the answers are sent: an optional picture and the receipt text,
 * centred between two flexible spacers, with a button at the bottom. The button only reports
 * ReceiptButtonClicked, and closing is left to whoever handles that event.
 */
package no.norsatix.tienda.feature.survey.postshopping.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel

/**
 * The thank-you page. When the receipt asks for it, the in-app review is requested once on
 * showing it.
 */
@Composable
internal fun ReceiptScreen(
    data: PostShoppingSurveyUiModel.Receipt,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // The effect is keyed on data, so it runs again only when a different receipt model arrives,
    // not on every recomposition. A model equal to the previous one keeps the earlier run.
    LaunchedEffect(data) {
        if (data.shouldTriggerReviewRequest) onEvent(PostShoppingSurveyEvent.ShowInAppReview)
    }
    SurveyBaseScreen(onEvent = onEvent, showHeading = true) {
        // This spacer and the one below the text split the free height equally. That places the
        // picture and text in the vertical middle and pushes the button to the bottom.
        Spacer(modifier = Modifier.weight(1f))
        data.iconUrl?.let {
            AsyncImage(
                model = it,
                contentDescription = null,
                modifier = Modifier
                    .size(96.dp)
                    .align(Alignment.CenterHorizontally),
            )
        }
        Text(
            text = data.text,
            textAlign = TextAlign.Center,
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
        )
        Spacer(modifier = Modifier.weight(1f))
        Button(
            onClick = { onEvent(PostShoppingSurveyEvent.ReceiptButtonClicked) },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
        ) {
            // A null buttonTitle falls back to the shared close string, so the button always has a
            // label.
            Text(data.buttonTitle ?: resourceHelper.getString(R.string.common_close))
        }
    }
}
