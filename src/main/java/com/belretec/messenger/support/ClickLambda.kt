/*
 * Runs one click-style callback that casts owner, argument and extra to the types its case needs
 * and then acts on them. Every case returns Unit.
 */
package com.belretec.messenger.support

import android.view.View

// Several merged handlers; caseIndex picks the one that runs.
class ClickLambda(val owner: Any?, val argument: Any?, val extra: Any?, val caseIndex: Int) : LambdaBase(1), Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        // Any caseIndex other than 0, 1 or 2 falls to the frontpage branch, which shows the error
        // view before reloading.
        when (caseIndex) {
            // Case 0 expects a Boolean and refreshes the conversation only when that Boolean is
            // false, so any other input fails the cast.
            0 -> if (!(p1 as Boolean)) ConversationView.update(owner as ConversationView, argument as ConversationItem, extra as ConversationState, false)
            1 -> {
                val text = (owner as ArticleFeedbackBinding).textInput.text.toString()
                // Empty or whitespace-only text launches no job.
                if (!TextChecks.isBlank(text)) {
                    val vm = (argument as ArticleDetailsFragment).getViewModel()
                    CoroutineLauncher.launch(ViewModelScopes.scopeOf(vm), null, null, ArticleTextJob(vm, extra as Article, text, null), 3)
                }
            }
            2 -> {
                val vm = (owner as ChatFragment).getViewModel()
                CoroutineLauncher.launch(ViewModelScopes.scopeOf(vm), null, null, ChatRequestJob(vm, argument as ChatRequest, null), 3)
                (extra as ChatDialog).dismiss()
            }
            else -> {
                ((owner as FrontpageBinding).includeFrontpageError.root).visibility = View.VISIBLE
                (argument as FrontpageScreen).getPresenter().reload((extra as ContentState as ErrorContentState).source)
            }
        }
        return Unit
    }
}
