package com.belretec.messenger.support

import android.animation.ValueAnimator
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.core.os.bundleOf
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.isVisible
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.LoadState
import androidx.paging.LoadStateAdapter
import androidx.paging.Pager
import androidx.paging.PagingConfig
import androidx.paging.PagingData
import androidx.paging.PagingSource
import androidx.paging.cachedIn
import androidx.paging.map
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.google.android.material.textfield.TextInputLayout
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flatMapLatest
import kotlinx.coroutines.flow.flowOf
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import se.mathem.mathem.R
import timber.log.Timber

// The knowledge base's search (SearchFragment), opened over the board: the typed query's matching articles page by
// page; none is the no-results view, a failed search the error view whose refresh retries; an article opens in
// ArticleDetailsFragment.

typealias SearchResultsAdapter = BoardItemAdapter

fun <T : ViewBinding> viewBinding(fragment: Fragment, bind: (View) -> T) = fragment.fragmentViewBinding(bind)

/** Maps each item of [data] by [transform]. */
fun <T : Any, R : Any> transformItems(data: PagingData<T>, transform: suspend (T) -> R) = data.map(transform)

/** The search's view model lives in its fragment's store, as the board's does. */
typealias SearchViewModelOwner = BoardViewModelOwner

class SearchViewModelInitializer(private val fragment: Fragment, private val owner: () -> ViewModelStoreOwner) : () -> SearchViewModel {
    override fun invoke(): SearchViewModel = fragment.getViewModel(ownerProducer = owner)
}

class SearchHeaderAppearance(@ColorInt val backgroundColor: Int)
class SearchAppearance(val header: SearchHeaderAppearance)

/** The search: each new [query] (trimmed; blank: no results asked for) starts a search of its own. */
@OptIn(ExperimentalCoroutinesApi::class)
class SearchViewModel(private val knowledgeBase: KnowledgeBaseRepository, val appearance: SearchAppearance) : ViewModel() {
    val query = MutableStateFlow("")
    val results: Flow<PagingData<ArticleItem>> = query.map { it.trim() }.distinctUntilChanged().flatMapLatest { query ->
        if (query.isEmpty()) flowOf(PagingData.empty())
        else Pager(PagingConfig(pageSize = 10)) { SearchPagingSource(knowledgeBase, query) }.flow
    }.cachedIn(viewModelScope)
}

/** The search's pages, from 1; a failed page is the load's error (the adapter's retry loads it again). */
class SearchPagingSource(private val knowledgeBase: KnowledgeBaseRepository, private val query: String) : PagingSource<Int, ArticleItem>() {
    override suspend fun load(params: LoadParams<Int>): LoadResult<Int, ArticleItem> = try {
        val page = knowledgeBase.searchArticles(query, params.key ?: 1)
        LoadResult.Page(page.articles, null, if (page.page < page.pages) page.page + 1 else null)
    } catch (e: Exception) {
        Timber.w(e, "Search for %s failed", query)
        LoadResult.Error(e)
    }

    override fun getRefreshKey(state: androidx.paging.PagingState<Int, ArticleItem>): Int? = null
}

/** A result's row: its title; a tap opens the article's dialog. The first-item flag is not read, as on the board. */
internal class SearchItemTransformer(
    private val isFirstItem: Ref.BooleanRef,
    private val fragment: SearchFragment,
    completion: Continuation<*>?,
) : suspend (ArticleItem) -> BaseViewItem<*> {
    override suspend fun invoke(article: ArticleItem): BaseViewItem<*> = BoardLinkItem(article.title.orEmpty(), 0) {
        ArticleDetailsFragment().apply { arguments = bundleOf("articleId" to article.id, "source" to "search") }
            .show(fragment.parentFragmentManager, ArticleDetailsFragment::class.java.name)
    }
}

/** Below the results: the failure of a further page. */
class SearchFooterAdapter : LoadStateAdapter<BoardItemAdapter.Holder>() {
    override fun displayLoadStateAsItem(loadState: LoadState) = loadState is LoadState.Error

    override fun onCreateViewHolder(parent: ViewGroup, loadState: LoadState) =
        BoardItemAdapter.Holder(LayoutInflater.from(parent.context).inflate(R.layout.dixa_board_item, parent, false))

    override fun onBindViewHolder(holder: BoardItemAdapter.Holder, loadState: LoadState) = with(BoardItemBinding(holder.itemView)) {
        title.setText(R.string.dixa_knowledge_base_search_error)
        icon.hide()
    }
}

/** Shows the results as they come; a new query's results replace the last ones. */
internal class SearchResultsCollector(private val fragment: SearchFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.state.results.collectLatest { fragment.collectSearchResults(it) }
}

/** A failed search shows the error view instead of the list; a finished one without results the no-results view. */
internal class LoadStateCollector(private val fragment: SearchFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.concatAdapter.loadStateFlow.collect { states ->
        val failed = states.refresh is LoadState.Error
        fragment.binding.includeErrorContent.root.isVisible = failed
        fragment.binding.recyclerView.isVisible = !failed
        val empty = states.refresh is LoadState.NotLoading && fragment.concatAdapter.itemCount == 0
        fragment.setNoResultsMessage(if (empty) fragment.state.query.value.trim() else "")
    }
}

/** Hands each text of the search field to the view model; the start view shows while it is blank. */
internal class QueryCollector(private val fragment: SearchFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val field = fragment.binding.includeToolbar.editTextSearch
        callbackFlow {
            val watcher = field.doAfterTextChanged { trySend(it.toString()) }
            trySend(field.text.toString())
            awaitClose { field.removeTextChangedListener(watcher) }
        }.collect { text ->
            fragment.state.query.value = text
            fragment.binding.includeInitSearch.root.isVisible = text.isBlank()
        }
    }
}

/** The scope of the fragment's view: what it launches stops with the view. */
object LifecycleScopes {
    fun of(fragment: Fragment) = ViewScope(fragment.viewLifecycleOwner.lifecycleScope)
}

class ViewScope(private val scope: CoroutineScope) {
    fun launch(block: suspend CoroutineScope.() -> Unit) = scope.launch(block = block)
}

object ViewHelpers2 {
    fun setOnClick(view: View, action: () -> Unit) = view.onClick(action)
}

object ViewUtils {
    fun show(view: View) = view.show()
    fun hide(view: View) = view.hide()

    /** Sets [text], read as HTML when [mimeType] is `text/html`. */
    fun setFormattedText(view: TextView, text: String, mimeType: String) {
        view.text = if (mimeType == "text/html") Html.fromHtml(text, Html.FROM_HTML_MODE_COMPACT) else text
    }
}

object TextStyler {
    fun applyStyle(view: View, header: SearchHeaderAppearance) = view.setBackgroundColor(header.backgroundColor)
}

/** The sides of a view that take the system bars' insets as padding. */
open class InsetSides(val top: Boolean = false, val bottom: Boolean = false)

/** The search's content starts below the status bar. */
object RootLayoutInsets : InsetSides(top = true)

object InsetsUtils {
    fun applyInsets(view: View, sides: InsetSides) = ViewCompat.setOnApplyWindowInsetsListener(view) { v, insets ->
        val bars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
        v.updatePadding(top = if (sides.top) bars.top else v.paddingTop, bottom = if (sides.bottom) bars.bottom else v.paddingBottom)
        insets
    }
}

/** Hides the toolbar (through [toggle]) while the list scrolls down, shows it again when it scrolls up. */
class SearchToolbarScrollListener(private val toggle: (Boolean) -> Any) : RecyclerView.OnScrollListener() {
    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        if (dy != 0) toggle(dy < 0)
    }
}

/** The list starts below the toolbar laid over it. */
class ToolbarLayoutChangeListener(private val list: RecyclerView, private val binding: DixaFragmentSearchBinding) : View.OnLayoutChangeListener {
    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
        if (list.paddingTop != bottom - top) list.updatePadding(top = bottom - top)
    }
}

/**
 * The closing animation: from 1 to 0 the background covers the screen again and the start view's bottom margin goes
 * from [bottomMargin] to [bottomMarginAnim]; at its end the search closes.
 */
class BackgroundAnimationListener(
    private val includeInitSearch: InitSearchBinding,
    private val bottomMargin: Int,
    private val bottomMarginAnim: Int,
    private val viewBackground: View,
    private val fragment: SearchFragment,
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animation: ValueAnimator) {
        val value = animation.animatedValue as Float
        viewBackground.alpha = 1 - value
        includeInitSearch.root.updateLayoutParams<ViewGroup.MarginLayoutParams> {
            this.bottomMargin = (bottomMarginAnim + (this@BackgroundAnimationListener.bottomMargin - bottomMarginAnim) * value).toInt()
        }
        if (animation.animatedFraction == 1f && fragment.isAdded) fragment.parentFragmentManager.popBackStack()
    }
}

class SearchBindingFactory : (View) -> DixaFragmentSearchBinding {
    override fun invoke(view: View) = DixaFragmentSearchBinding(view)
}

/** The views of `dixa_fragment_search`. */
class DixaFragmentSearchBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
    val rootLayout: View = rootView.requireViewById(R.id.rootLayout)
    val viewToolbarBackground: View = rootView.requireViewById(R.id.viewToolbarBackground)
    val viewBackground: View = rootView.requireViewById(R.id.viewBackground)
    val recyclerView: RecyclerView = rootView.requireViewById(R.id.recyclerView)
    val includeToolbar = SearchToolbarBinding(rootView.requireViewById(R.id.includeToolbar))
    val includeInitSearch = InitSearchBinding(rootView.requireViewById(R.id.includeInitSearch))
    val includeNoResult = NoResultBinding(rootView.requireViewById(R.id.includeNoResult))
    val includeErrorContent = ErrorContentBinding(rootView.requireViewById(R.id.includeErrorContent))
}

class SearchToolbarBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
    val imageViewArrowBack: ImageView = rootView.requireViewById(R.id.imageViewArrowBack)
    val layoutTopSection: View = rootView.requireViewById(R.id.layoutTopSection)
    val textInputLayoutSearch: TextInputLayout = rootView.requireViewById(R.id.textInputLayoutSearch)
    val editTextSearch: EditText = rootView.requireViewById(R.id.editTextSearch)
}

class InitSearchBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
}

class NoResultBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
    val textViewNoResults: TextView = rootView.requireViewById(R.id.textViewNoResults)
}

class ErrorContentBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
    val buttonRefresh: Button = rootView.requireViewById(R.id.buttonRefresh)
}
