/*
 * Draws a single-choice question as a row of tappable pictures inside the shared survey frame,
 * with the question heading and tip above it. Each picture column reports its answer's id to
 * onEvent through PostShoppingSurveyEvent.IconAnswerSelected. The screen holds no state, so what
 * follows a tap depends on whoever handles the event.
 */
package no.norsatix.tienda.feature.survey.postshopping.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel

/** A question answered by tapping one of the pictures in a row. */
@Composable
internal fun IconQuestionScreen(
    data: PostShoppingSurveyUiModel.IconQuestion,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    // showHeading is true so the close button stays visible and the user can leave without picking
    // a picture.
    SurveyBaseScreen(onEvent = onEvent, showHeading = true) {
        SurveyHeading(text = data.text, tip = data.tip)
        Row(
            modifier = Modifier.fillMaxWidth(),
            horizontalArrangement = Arrangement.SpaceEvenly,
        ) {
            // Every answer column gets weight 1f, so the row's width is split equally. With four
            // answers each column takes a quarter, and a long label wraps inside its own column
            // instead of pushing the others aside.
            data.answers.forEach { answer ->
                Column(
                    modifier = Modifier
                        .weight(1f)
                        .clickable { onEvent(PostShoppingSurveyEvent.IconAnswerSelected(answer.id)) }
                        .padding(4.dp),
                    horizontalAlignment = Alignment.CenterHorizontally,
                ) {
                    // The answer text is also the image's content description, so a screen reader
                    // announces the same words shown under the picture.
                    AsyncImage(
                        model = answer.iconUrl,
                        contentDescription = answer.text,
                        modifier = Modifier.size(48.dp),
                    )
                    Text(text = answer.text, textAlign = TextAlign.Center)
                }
            }
        }
    }
}
