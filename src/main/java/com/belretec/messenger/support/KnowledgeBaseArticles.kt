package com.belretec.messenger.support

import android.net.Uri
import android.os.Parcel
import android.os.Parcelable
import android.text.Html
import android.text.style.URLSpan
import android.view.View
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONObject
import timber.log.Timber

// The knowledge base's articles: the chat server's articles (KnowledgeBaseRepository), the article
// dialog's view model (FeedbackRepository, as ArticleDetailsFragment types it) and what they hand on.

/** An article as the server gives it: [raw] is its HTML. */
data class ArticleDetails(val id: String, val title: String, val url: String, val raw: String)

/** An article of a category's list. */
data class ArticleItem(val id: String?, val title: String?, val url: String?) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id); dest.writeString(title); dest.writeString(url)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ArticleItem> {
            override fun createFromParcel(source: Parcel) = ArticleItem(source.readString(), source.readString(), source.readString())
            override fun newArray(size: Int) = arrayOfNulls<ArticleItem>(size)
        }
    }
}

/** What an article screen opens with; written in the order ArticleArgsCreator reads it. */
data class ArticleArgs(
    val articleId: String?, val articleName: String?, val source: ArticleSource?, val categoryName: String?, val lastUpdated: String?,
    val language: String?, val showFeedback: Boolean, val content: List<ArticleItem>, val showNavigationHeader: Boolean, val searchId: String?,
) : Parcelable {
    override fun describeContents() = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        listOf(articleId, articleName).forEach(dest::writeString)
        dest.writeParcelable(source, flags)
        listOf(categoryName, lastUpdated, language).forEach(dest::writeString)
        dest.writeInt(if (showFeedback) 1 else 0)
        dest.writeInt(content.size)
        content.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (showNavigationHeader) 1 else 0)
        dest.writeString(searchId)
    }

    companion object {
        @JvmField val CREATOR = ArticleArgsCreator()
    }
}

/** A category of the knowledge base's board. */
data class KnowledgeBaseCategory(val id: String, val name: String, val parent: String?)

/** One page of a category's articles: [page] of [pages]. */
class ArticlePage(val articles: List<ArticleItem>, val page: Int, val pages: Int)

/** The server has no article under the id asked for. */
class ArticleNotFound(id: String) : IOException("No article $id")

/** A link in a chat message to the article [id], shown as [title]. */
data class ArticleLink(val id: String, val title: String, val url: String, val displayText: String)

class ArticleFeedback(val id: String, val value: Boolean)
class FeedbackMetadata(val articleId: String, val source: String?)
class FeedbackRequest(val id: String, val value: Boolean, val metadata: FeedbackMetadata)

sealed class FeedbackResult
object SendFeedbackStarted : FeedbackResult()
class SuccessResult(val result: Any?) : FeedbackResult()
class FailureResult(val message: String) : FeedbackResult()

/** An event acted on once: [getUnhandledContent] gives it the first time only. */
class Event<T>(private val content: T) {
    private var handled = false
    fun getUnhandledContent(): T? = if (handled) null else content.also { handled = true }
}

class ErrorEvent(val message: String)

fun interface RouterContract {
    fun close()
}

typealias DixaLogger = Logger

/** The article endpoints of the chat server (the socket's address taken as http:/https:). */
class KnowledgeBaseRepository(private val httpClient: OkHttpClient = OkHttpClient()) {
    private fun call(request: Request.Builder): String = httpClient.newCall(request.build()).execute().use { response ->
        if (response.code == 404) throw ArticleNotFound(response.request.url.pathSegments[1])
        if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
        response.body!!.string()
    }

    private fun url(path: String) = MessengerSocket.address() + path

    suspend fun fetchArticle(source: String?, id: String): ArticleDetails = withContext(Dispatchers.IO) {
        val json = JSONObject(call(Request.Builder().url(url("articles/$id") + (source?.let { "?source=$it" } ?: ""))))
        ArticleDetails(json.getString("id"), json.getString("title"), json.getString("url"), json.getString("raw"))
    }

    /** Sends whether the article helped. */
    suspend fun send(request: FeedbackRequest) = withContext(Dispatchers.IO) {
        val body = JSONObject().put("value", request.value).put("source", request.metadata.source).toString()
        call(Request.Builder().url(url("articles/${request.id}/feedback")).post(body.toRequestBody(JSON)))
    }

    suspend fun sendComment(id: String, text: String) = withContext(Dispatchers.IO) {
        call(Request.Builder().url(url("articles/$id/comment")).post(JSONObject().put("text", text).toString().toRequestBody(JSON)))
    }

    /** The board's categories; a subcategory names its parent. */
    suspend fun fetchCategories(): List<KnowledgeBaseCategory> = withContext(Dispatchers.IO) {
        val categories = JSONObject(call(Request.Builder().url(url("categories")))).getJSONArray("categories")
        List(categories.length()) { i ->
            categories.getJSONObject(i).run { KnowledgeBaseCategory(getString("id"), getString("name"), if (isNull("parent")) null else getString("parent")) }
        }
    }

    /** The [page]-th page (from 1) of the articles of the category [categoryId]. */
    suspend fun fetchCategoryArticles(categoryId: String, page: Int): ArticlePage = withContext(Dispatchers.IO) {
        articlePage(JSONObject(call(Request.Builder().url(url("categories/$categoryId/articles?page=$page")))))
    }

    /** The [page]-th page (from 1) of the articles that match [query]. */
    suspend fun searchArticles(query: String, page: Int): ArticlePage = withContext(Dispatchers.IO) {
        articlePage(JSONObject(call(Request.Builder().url(url("articles/search?q=${Uri.encode(query)}&page=$page")))))
    }

    private fun articlePage(json: JSONObject): ArticlePage {
        val articles = json.getJSONArray("articles")
        return ArticlePage(List(articles.length()) { i -> articles.getJSONObject(i).run { ArticleItem(getString("id"), getString("title"), getString("url")) } },
            json.getInt("page"), json.getInt("pages"))
    }

    companion object {
        private val JSON = "application/json".toMediaType()

        /** The article id of a link to an article (`…/articles/ID`), else null. */
        fun extractArticleId(href: String): String? = Regex("/articles/([^/?#]+)").find(href)?.groupValues?.get(1)

        /** The article links of a message's HTML and its text; a message without links stays as it is. */
        fun parseMessageHtml(message: String): Pair<List<ArticleLink>, String> {
            if ("<a " !in message) return emptyList<ArticleLink>() to message
            val html = Html.fromHtml(message, Html.FROM_HTML_MODE_COMPACT)
            val links = html.getSpans(0, html.length, URLSpan::class.java).mapNotNull { span ->
                val text = html.subSequence(html.getSpanStart(span), html.getSpanEnd(span)).toString()
                extractArticleId(span.url)?.let { ArticleLink(it, text, span.url, text) }
            }.distinct()
            return links to html.toString().trim()
        }
    }
}

data class ArticleProperties(
    val result: ArticleDetails? = null,
    val isLoading: Boolean = false,
    val isError: Boolean = false,
    val isFeedbackSent: Boolean = false,
    val isFeedbackSuccess: Boolean = false,
    val isFeedbackError: Boolean = false,
)

data class ArticleState(val properties: ArticleProperties = ArticleProperties())

/**
 * The article dialog's view model: loads the article, sends the reader's feedback (SendArticleFeedbackJob) and
 * comment. An article the server does not have closes the dialog (an ErrorEvent); other failures show the error panel.
 */
class FeedbackRepository(private val knowledgeBase: KnowledgeBaseRepository) : ViewModel() {
    val eventsArticleChannel = Channel<Event<Any>>(Channel.BUFFERED)
    val articleState = MutableStateFlow(ArticleState())
    val resultChannel = MutableSharedFlow<FeedbackResult>(extraBufferCapacity = 8)
    val tag get() = knowledgeBase
    private var loading: Job? = null
    private var source: String? = null
    private var helpful: Boolean? = null

    /** Closing stops the article's loading. */
    val navigator = RouterContract { loading?.cancel() }

    init {
        viewModelScope.launch {
            resultChannel.collect { result ->
                articleState.update {
                    val p = it.properties
                    it.copy(properties = when (result) {
                        SendFeedbackStarted -> p.copy(isFeedbackSent = true)
                        is SuccessResult -> p.copy(isFeedbackSent = false, isFeedbackSuccess = true)
                        is FailureResult -> p.copy(isFeedbackSent = false, isFeedbackError = true)
                    })
                }
            }
        }
    }

    fun loadArticle(source: String?, articleId: String) {
        this.source = source
        loading = viewModelScope.launch {
            articleState.update { it.copy(properties = it.properties.copy(isLoading = true, isError = false)) }
            try {
                val article = knowledgeBase.fetchArticle(source, articleId)
                articleState.update { it.copy(properties = it.properties.copy(result = article, isLoading = false)) }
            } catch (e: ArticleNotFound) {
                eventsArticleChannel.send(Event(ErrorEvent(e.message.orEmpty())))
            } catch (e: CancellationException) {
                throw e
            } catch (e: Exception) {
                Timber.w(e, "Article %s not loaded", articleId)
                articleState.update { it.copy(properties = it.properties.copy(isLoading = false, isError = true)) }
            }
        }
    }

    fun sendFeedback(value: Boolean) {
        val article = articleState.value.properties.result ?: return
        helpful = value
        viewModelScope.launch { SendArticleFeedbackJob(this@FeedbackRepository, ArticleFeedback(article.id, value), FeedbackMetadata(article.id, source)).run() }
    }

    /** Once the server took the feedback: the article it was for. */
    fun submit(metadata: FeedbackMetadata) = metadata.articleId

    /** A "not helpful" answer opens the comment field at once. */
    fun shouldShowCommentExpanded() = helpful == false

    /** False for a blank comment or one the server did not take. */
    suspend fun sendComment(text: String): Boolean {
        val article = articleState.value.properties.result ?: return false
        if (text.isBlank()) return false
        return try {
            knowledgeBase.sendComment(article.id, text.trim())
            true
        } catch (e: IOException) {
            Timber.w(e, "Comment not sent")
            false
        }
    }
}

open class BaseDialogFragment : DialogFragment() {
    fun logError(message: String) = Timber.e(message)
}

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

fun View.setEnabledState(enabled: Boolean) {
    isEnabled = enabled
    alpha = if (enabled) 1f else 0.5f
}

/** The insets listener; the insets are consumed. */
fun View.applyWindowInsets(block: (View, WindowInsetsCompat) -> Unit) =
    ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets -> block(view, insets); WindowInsetsCompat.CONSUMED }
