package com.belretec.messenger.support

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.activity.addCallback
import androidx.annotation.LayoutRes
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.viewModelScope
import androidx.paging.PagingDataAdapter
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import kotlin.coroutines.Continuation
import kotlin.jvm.internal.Ref
import kotlin.properties.ReadOnlyProperty
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.getViewModel
import se.mathem.mathem.R
import timber.log.Timber

// The knowledge base's board (KnowledgeBaseBoardFragment): its categories, each expanded one with its subcategories and
// its articles page by page; an article opens in ArticleDetailsFragment.

/** A fragment whose view is [contentLayoutId]; [ownerScope] lives as long as its view. */
open class HostFragment(@LayoutRes contentLayoutId: Int) : Fragment(contentLayoutId) {
    val ownerScope get() = viewLifecycleOwner.lifecycleScope

    /** The back press while the fragment shows; true when it took it. */
    open fun onBackPressed(): Boolean = false
}

/** The binding of the fragment's current view, made by [bind] on each read. */
fun <T : ViewBinding> Fragment.fragmentViewBinding(bind: (View) -> T) = ReadOnlyProperty<Fragment, T> { fragment, _ -> bind(fragment.requireView()) }

class BoardViewModelOwner(private val fragment: Fragment) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner = fragment
}

class BoardViewModelProducer(private val fragment: Fragment, private val owner: () -> ViewModelStoreOwner) : () -> BoardViewModel {
    override fun invoke(): BoardViewModel = fragment.getViewModel(ownerProducer = owner)
}

class BoardBindingFactory : (View) -> ElevioBoardBinding {
    override fun invoke(view: View) = ElevioBoardBinding(view)
}

/** The views of `dixa_elevio_board`. */
class ElevioBoardBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
    val searchBar: EditText = rootView.requireViewById(R.id.searchBar)
    val search: ImageView = rootView.requireViewById(R.id.search)
    val recyclerViewBoardItem: RecyclerView = rootView.requireViewById(R.id.recyclerViewBoardItem)
    val loadingIndicator: ProgressBar = rootView.requireViewById(R.id.loadingIndicator)
    val errorMessage: TextView = rootView.requireViewById(R.id.errorMessage)
}

/**
 * The search icon (0) and bar (1): they open the article search (SearchDestination: SearchFragment over the activity,
 * as the board is added); the back press goes to the search first.
 */
class OpenSearchAction(private val fragment: Fragment, private val source: Int) : () -> Unit {
    override fun invoke() {
        val activity = fragment.requireActivity()
        val search = SearchFragment()
        activity.onBackPressedDispatcher.addCallback(search) { search.onBackPressed() }
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, search).addToBackStack(null).commit()
    }
}

/** Renders each state of the board's view model while the view is started. */
internal class ObserveBoardState(private val fragment: KnowledgeBaseBoardFragment, completion: Continuation<*>?) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = fragment.viewModel.state.collect { fragment.renderState(it) }
}

sealed class BoardState
object BoardStateIdle : BoardState()
object BoardStateLoading : BoardState()
class BoardStateLoaded(val items: List<BoardRow>) : BoardState()
class BoardStateError(val message: String) : BoardState()

/** A category row's model: its name (what a tap hands on) and whether it is open. */
data class BoardCategory(val id: String, val name: String, val expanded: Boolean)

/** A row of the board, [depth] levels in. */
sealed class BoardRow(val depth: Int)
class BoardCategoryRow(val category: BoardCategory, depth: Int) : BoardRow(depth)
class BoardArticleRow(val article: ArticleItem, depth: Int) : BoardRow(depth)
/** The link to the next page of a category's articles; after a failed page, its retry. */
class BoardMoreRow(val categoryId: String, val error: LoadError?, depth: Int) : BoardRow(depth)

class LoadError(val message: String)
/** The last page loaded (0: none) and the error of the one after it. */
data class PagingState(val page: Int, val error: LoadError?)
data class ArticleListState(val articles: List<ArticleItem> = emptyList(), val paging: PagingState = PagingState(0, null), val pages: Int = 1)

/**
 * The board: the categories, loaded once (a failure is the error state); a tap on a category opens it (its
 * subcategories, then its articles, their first page loaded on the first opening) or closes it.
 */
class BoardViewModel(private val knowledgeBase: KnowledgeBaseRepository, val settings: SettingsProvider) : ViewModel() {
    val state = MutableStateFlow<BoardState>(BoardStateIdle)
    private var categories: List<KnowledgeBaseCategory>? = null
    private val expanded = mutableSetOf<String>()
    private val articles = mutableMapOf<String, ArticleListState>()

    init {
        viewModelScope.launch {
            state.value = BoardStateLoading
            state.value = try {
                categories = knowledgeBase.fetchCategories()
                BoardStateLoaded(rows())
            } catch (e: Exception) {
                Timber.w(e, "Knowledge base board not loaded")
                BoardStateError(e.toString())
            }
        }
    }

    fun categories() = categories

    /** Opens or closes the category named [name]; an unknown name, or one before the categories loaded, does nothing. */
    fun toggleCategory(name: String) {
        val category = findCategory(name, categories ?: return) ?: return
        if (!expanded.remove(category.id)) {
            expanded += category.id
            if (category.id !in articles) loadMore(category.id)
        }
        state.value = BoardStateLoaded(rows())
    }

    /** Loads the next page of the category's articles; a failure keeps the page and records the error. */
    fun loadMore(categoryId: String) {
        viewModelScope.launch {
            val list = articles[categoryId] ?: ArticleListState()
            articles[categoryId] = try {
                val page = knowledgeBase.fetchCategoryArticles(categoryId, list.paging.page + 1)
                list.copy(articles = list.articles + page.articles, paging = PagingState(page.page, null), pages = page.pages)
            } catch (e: Exception) {
                Timber.w(e, "Articles of %s not loaded", categoryId)
                list.copy(paging = PagingState(list.paging.page, LoadError(e.toString())))
            }
            state.value = BoardStateLoaded(rows())
        }
    }

    private fun rows(parent: String? = null, depth: Int = 0): List<BoardRow> = categories.orEmpty().filter { it.parent == parent }.flatMap { category ->
        val open = category.id in expanded
        val list = articles[category.id]
        listOf(BoardCategoryRow(BoardCategory(category.id, category.name, open), depth)) + if (!open) emptyList() else
            rows(category.id, depth + 1) + list?.articles.orEmpty().map { BoardArticleRow(it, depth + 1) } +
                listOfNotNull(list?.takeIf { it.paging.error != null || it.paging.page < it.pages }?.let { BoardMoreRow(category.id, it.paging.error, depth + 1) })
    }

    companion object {
        fun findCategory(name: String, categories: List<KnowledgeBaseCategory>) = categories.firstOrNull { it.name == name }
    }
}

/**
 * Makes each row's view item: a category toggles in the view model, an article opens its dialog, the next-page row
 * loads it. The first-item flag is not read: the board's first row looks like the others.
 */
internal class BoardItemTransform(
    private val isFirstItem: Ref.BooleanRef,
    private val fragment: KnowledgeBaseBoardFragment,
    completion: Continuation<*>?,
) : suspend (BoardRow) -> BaseViewItem<*> {
    override suspend fun invoke(row: BoardRow): BaseViewItem<*> = when (row) {
        is BoardCategoryRow -> BoardCategoryItem(row.category, fragment.viewModel::toggleCategory, row.depth)
        is BoardArticleRow -> BoardLinkItem(row.article.title.orEmpty(), row.depth) {
            ArticleDetailsFragment().apply { arguments = bundleOf("articleId" to row.article.id, "source" to "board") }
                .show(fragment.parentFragmentManager, ArticleDetailsFragment::class.java.name)
        }
        is BoardMoreRow -> BoardLinkItem(fragment.getString(if (row.error == null) R.string.dixa_knowledge_base_more else R.string.dixa_knowledge_base_more_retry), row.depth) {
            fragment.viewModel.loadMore(row.categoryId)
        }
    }
}

/** A row of a list: [model] shown in [layoutId], whose views [defaultHandler] binds. */
abstract class BaseViewItem<M>(val model: M) {
    abstract val defaultHandler: (View) -> ViewBinding
    abstract val layoutId: Int
    abstract fun bind(binding: ViewBinding)
}

/** The views of `dixa_board_item`. */
class BoardItemBinding(private val rootView: View) : ViewBinding {
    override fun getRoot() = rootView
    val title: TextView = rootView.requireViewById(R.id.title)
    val icon: ImageView = rootView.requireViewById(R.id.icon)
}

object BoardItemDefaults {
    val defaultHandler = { view: View -> BoardItemBinding(view) }
}

object Typefaces {
    val bold: Typeface = Typeface.DEFAULT_BOLD
    val regular: Typeface = Typeface.DEFAULT
}

/** Moves the text in by [level] steps. */
fun TextView.applyIndent(level: Int) = setPaddingRelative(DisplayUtils.dp(16) * (level + 1), paddingTop, paddingEnd, paddingBottom)

/** An article's (or the next page's) row: its title, no icon. */
class BoardLinkItem(title: String, private val indent: Int, private val onClick: () -> Unit) : BaseViewItem<String>(title) {
    override val defaultHandler = BoardItemDefaults.defaultHandler
    override val layoutId: Int
        get() = R.layout.dixa_board_item

    override fun bind(binding: ViewBinding) = with(binding as BoardItemBinding) {
        title.text = model
        title.typeface = Typefaces.regular
        title.applyIndent(indent)
        icon.hide()
        root.setClickListener { onClick() }
    }
}

/** The board's rows, each item in its own layout; an item is rebound whenever it is submitted again. */
class BoardItemAdapter : PagingDataAdapter<BaseViewItem<*>, BoardItemAdapter.Holder>(Diff) {
    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var binding: ViewBinding? = null
    }

    override fun getItemViewType(position: Int) = getItem(position)!!.layoutId

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = Holder(LayoutInflater.from(parent.context).inflate(viewType, parent, false))

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val item = getItem(position) ?: return
        item.bind(holder.binding ?: item.defaultHandler(holder.itemView).also { holder.binding = it })
    }

    private object Diff : DiffUtil.ItemCallback<BaseViewItem<*>>() {
        override fun areItemsTheSame(oldItem: BaseViewItem<*>, newItem: BaseViewItem<*>) = oldItem.javaClass == newItem.javaClass && oldItem.model == newItem.model
        override fun areContentsTheSame(oldItem: BaseViewItem<*>, newItem: BaseViewItem<*>) = oldItem === newItem
    }
}
