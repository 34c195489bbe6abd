/*
 * Draws one question with answers to tick, each a toggleable row with a checkbox. An optional
 * comment field appears below them, and an OK button sends the ticked ids together with the
 * comment. The ticks live in a snapshot list tied to the question's id, while the comment is kept
 * with rememberSaveable. The objects below hold the row key, the tick rule and the comment update.
 * The tick rule keeps an exclusive answer from ever being ticked together with another.
 */
package no.norsatix.tienda.feature.survey.postshopping.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.selection.toggleable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.snapshots.SnapshotStateList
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
    // Keyed by questionId, so a new question starts with nothing ticked; unlike the comment below,
    // the ticks are held with remember only.
    val selected = remember(data.questionId) { mutableStateListOf<CheckboxAnswer>() }
    val comment = rememberSaveable(data.questionId) { mutableStateOf("") }

    SurveyBaseScreen(onEvent = onEvent, showHeading = true) {
        SurveyHeading(text = data.text, tip = data.tip)
        LazyColumn(modifier = Modifier.weight(1f)) {
            items(data.answers.size, key = CheckboxQuestionHandler(data, 0) as (Int) -> Any) { index ->
                val answer = data.answers[index]
                // Membership uses data-class equality, so a tick matches an answer by id, text and
                // exclusive together.
                val checked = answer in selected
                // The whole row toggles, so tapping the text ticks the box too.
                Row(
                    modifier = Modifier
                        .fillMaxWidth()
                        .toggleable(value = checked, onValueChange = CheckboxAnswerChangeHandler(selected, answer, 1) as (Boolean) -> Unit),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    Checkbox(checked = checked, onCheckedChange = CheckboxAnswerChangeHandler(selected, answer, 0) as (Boolean) -> Unit)
                    Text(text = answer.text)
                }
            }
            // The field shows only when the question names a comment prompt, and it uses that text
            // as its label.
            data.freeTextQuestion?.let { question ->
                item {
                    OutlinedTextField(
                        value = comment.value,
                        onValueChange = CheckboxQuestionHandler(comment, 1) as (String) -> Unit,
                        label = { Text(question) },
                        modifier = Modifier
                            .fillMaxWidth()
                            .padding(vertical = 16.dp),
                    )
                }
            }
        }
        // Ids go out in the order they were ticked; an empty list or a blank comment is still
        // sent, and SurveyAnswers keeps the comment only when it is not blank, trimmed.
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

/** The answers' keys in the list: the answer's id at each index. */
object `CheckboxQuestionScreenKt$CheckboxQuestionScreen$1` {
    /**
     * Returns the id at index; an index outside answers throws, so it must come from the same
     * answer list.
     */
    @JvmStatic
    fun onItemSelected(question: PostShoppingSurveyUiModel.CheckboxQuestion, index: Int): Any = question.answers[index].id
}

/** A tick of the box or of its row: an exclusive answer clears the others and is cleared by them. */
object `CheckboxQuestionScreenKt$CheckboxQuestionScreen$1$3$1$2` {
    @JvmStatic
    fun onCheckedChange(selected: SnapshotStateList<CheckboxAnswer>, answer: CheckboxAnswer, checked: Boolean): Any {
        // Unticking drops just this answer.
        if (!checked) {
            selected.remove(answer)
            return Unit
        }
        // Example with exclusive A and plain B and C: ticked [B, C], then ticking A gives [A];
        // ticking B next drops A and gives [B].
        if (answer.exclusive) selected.clear() else selected.removeAll { it.exclusive }
        selected.add(answer)
        return Unit
    }

    /**
     * The row applies the same rule as the box.
     */
    @JvmStatic
    fun onRowCheckedChange(selected: SnapshotStateList<CheckboxAnswer>, answer: CheckboxAnswer, checked: Boolean): Any =
        onCheckedChange(selected, answer, checked)
}

/** The comment typed. */
object `CheckboxQuestionScreenKt$CheckboxQuestionScreen$1$3$1$3` {
    @JvmStatic
    fun onTextChange(comment: MutableState<String>, text: String): Any {
        // Stored as typed; trimming happens only when the answers reach SurveyAnswers.
        comment.value = text
        return Unit
    }
}
