package no.norsatix.tienda.feature.survey.postshopping

import no.norsatix.tienda.core.ui.model.UiEvent

/** What the post-shopping survey pages send. */
sealed class PostShoppingSurveyEvent : UiEvent {

    /** The picture answer [answerId] of the icon question was tapped. */
    data class IconAnswerSelected(val answerId: Int) : PostShoppingSurveyEvent()

    /** The checkbox question was sent with the ticked [answerIds] and the [comment] typed. */
    data class CheckboxAnswersSent(val answerIds: List<Int>, val comment: String) : PostShoppingSurveyEvent()

    /** The receipt's button was tapped. */
    data object ReceiptButtonClicked : PostShoppingSurveyEvent()

    /** The survey was closed. */
    data object Close : PostShoppingSurveyEvent()

    /** The receipt asks for an in-app review; the screen shows it, as it needs the activity. */
    data object ShowInAppReview : PostShoppingSurveyEvent()
}
