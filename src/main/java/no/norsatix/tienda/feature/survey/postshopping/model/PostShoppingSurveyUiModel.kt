package no.norsatix.tienda.feature.survey.postshopping.model

/**
 * The page of the post-shopping survey shown now: a question answered with one picture, a
 * question with several answers to tick and room for a comment, or the closing receipt.
 */
sealed class PostShoppingSurveyUiModel {

    /** One answer is picked by tapping its picture, which moves on at once. */
    data class IconQuestion(
        val questionId: Int,
        val text: String,
        val tip: String?,
        val answers: List<IconAnswer>,
    ) : PostShoppingSurveyUiModel()

    /** Several answers may be ticked (an exclusive one alone), plus an optional comment. */
    data class CheckboxQuestion(
        val questionId: Int,
        val text: String,
        val tip: String?,
        val answers: List<CheckboxAnswer>,
        val freeTextQuestion: String?,
    ) : PostShoppingSurveyUiModel()

    /** The thank-you page, with an optional button leading on to [buttonUri]. */
    data class Receipt(
        val text: String,
        val iconUrl: String?,
        val buttonTitle: String?,
        val buttonUri: String?,
        val shouldTriggerReviewRequest: Boolean,
    ) : PostShoppingSurveyUiModel()
}

data class IconAnswer(
    val id: Int,
    val text: String,
    val iconUrl: String?,
)

data class CheckboxAnswer(
    val id: Int,
    val text: String,
    val exclusive: Boolean,
)
