package no.norsatix.tienda.feature.survey.postshopping.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.R
import no.norsatix.tienda.core.helper.ResourceHelper
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent
import no.norsatix.tienda.feature.survey.postshopping.model.CheckboxAnswer
import no.norsatix.tienda.feature.survey.postshopping.model.PostShoppingSurveyUiModel

/**
 * A question whose answers are ticked; an exclusive answer clears the others and is cleared by
 * them. The optional comment and the ticked answers are sent together.
 */
@Composable
internal fun CheckboxQuestionScreen(
    data: PostShoppingSurveyUiModel.CheckboxQuestion,
    resourceHelper: ResourceHelper,
    onEvent: (UiEvent) -> Unit,
) {
    val selected = remember(data.questionId) { mutableStateListOf<CheckboxAnswer>() }
    val comment = rememberSaveable(data.questionId) { mutableStateOf("") }

    fun onCheckedChange(answer: CheckboxAnswer, checked: Boolean) {
        if (!checked) {
            selected.remove(answer)
            return
        }
        if (answer.exclusive) selected.clear() else selected.removeAll { it.exclusive }
        selected.add(answer)
    }

    SurveyBaseScreen(onEvent = onEvent, showHeading = true) {
        SurveyHeading(text = data.text, tip = data.tip)
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(data.answers, key = { it.id }) { answer ->
                val checked = answer in selected
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clickable { onCheckedChange(answer, !checked) },
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = checked, onCheckedChange = { onCheckedChange(answer, it) })
                    Text(text = answer.text)
                }
            }
            data.freeTextQuestion?.let { question ->
                item {
                    OutlinedTextField(
                        value = comment.value,
                        onValueChange = { comment.value = it },
                        label = { Text(question) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp),
                    )
                }
            }
        }
        Button(
            onClick = {
                onEvent(PostShoppingSurveyEvent.CheckboxAnswersSent(selected.map { it.id }, comment.value))
            },
            modifier = Modifier
                .fillMaxWidth()
                .padding(vertical = 16.dp),
        ) {
            Text(resourceHelper.getString(R.string.common_ok))
        }
    }
}
