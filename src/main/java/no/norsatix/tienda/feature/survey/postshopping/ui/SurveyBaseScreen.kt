/*
 * Provides the frame every survey page is drawn in, plus the heading used on question pages. The
 * outer column fills the screen, the optional close row sits at the top, and the content column
 * takes the rest through weight. Because of this, a page's own weight spacers divide only the
 * remaining height, not the whole screen.
 */
package no.norsatix.tienda.feature.survey.postshopping.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import no.norsatix.tienda.R
import no.norsatix.tienda.core.ui.model.UiEvent
import no.norsatix.tienda.feature.survey.postshopping.PostShoppingSurveyEvent

/**
 * The frame of every survey page: [content] below a heading row with the close button, which
 * [showHeading] shows.
 */
@Composable
internal fun SurveyBaseScreen(
    onEvent: (UiEvent) -> Unit,
    showHeading: Boolean,
    content: @Composable ColumnScope.() -> Unit,
) {
    Column(modifier = Modifier.fillMaxSize()) {
        if (showHeading) {
            Box(modifier = Modifier.fillMaxWidth()) {
                // This button only sends PostShoppingSurveyEvent.Close. The event's handler
                // decides whether that dismisses the survey or just closes it.
                TextButton(
                    onClick = { onEvent(PostShoppingSurveyEvent.Close) },
                    modifier = Modifier.align(Alignment.CenterEnd),
                ) {
                    Text(stringResource(R.string.common_close))
                }
            }
        }
        Column(
            modifier = Modifier
                .weight(1f)
                .fillMaxWidth()
                .padding(horizontal = 16.dp),
        ) {
            // content runs in ColumnScope, which is what lets pages call weight and align on their
            // children.
            content()
        }
    }
}

/** The question text and its tip, at the top of a question page. */
@Composable
internal fun SurveyHeading(text: String, tip: String?) {
    Text(text = text, modifier = Modifier.padding(vertical = 8.dp))
    // A null tip draws nothing and adds no bottom padding.
    tip?.let { Text(text = it, modifier = Modifier.padding(bottom = 16.dp)) }
}
