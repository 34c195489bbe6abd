/*
 * Sends an ArticleRequest for the id through the view model's component, which is cast to
 * ChatComponent and throws if it is another type.
 */
package com.belretec.messenger.support

suspend fun ChatViewModel.loadArticle(
    articleId: String
) {
    (component as ChatComponent).handleRequest(
        request = ArticleRequest(
            id = articleId
        )
    )
}
