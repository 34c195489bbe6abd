/*
 * Sends one article feedback and reports its progress on the repository's result channel: a
 * started event, then either a success holding the submit result or a failure holding the
 * exception text.
 */
package com.belretec.messenger.support

class SendArticleFeedbackJob(
    private val repository: FeedbackRepository,
    private val request: ArticleFeedback,
    private val metadata: FeedbackMetadata
) {

    suspend fun run() {
        try {
            val resultChannel = this.repository.resultChannel
            resultChannel.emit(SendFeedbackStarted)

            val suspendingSender = this.repository.tag
            val message = FeedbackRequest(request.id, request.value, this.metadata)
            suspendingSender.send(message)

            val completedChannel = this.repository.resultChannel
            val result = this.repository.submit(this.metadata)
            completedChannel.emit(SuccessResult(result))
        } catch (e: Exception) {
            DixaLogger.log(2, "Failed to send article feedback for id ${this.request.id}", null, e)
            val resultChannel = this.repository.resultChannel
            resultChannel.emit(FailureResult(e.toString()))
        }
    }

}
