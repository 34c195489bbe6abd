/*
 * Shows paged search results under a search box, with a load-state footer below the list, a
 * no-results message and a toolbar that slides away while scrolling. The view model and view
 * binding are created on first access. onViewCreated wires the views and applies the header
 * appearance from the view model. It then fades the background and launches three collectors in
 * the lifecycle scope, which feed results, load states and queries back into the fragment. A back
 * press starts a 250 ms background animation.
 */
package com.belretec.messenger.support

import android.animation.ValueAnimator
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateInterpolator
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.paging.PagingData
import androidx.recyclerview.widget.ConcatAdapter
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import kotlin.jvm.internal.Ref
import se.mathem.mathem.R

class SearchFragment : HostFragment(R.layout.dixa_fragment_search) {

    /**
     * Created on first access with no synchronization, so it must only be touched from the main
     * thread.
     */
    internal val state: SearchViewModel by lazy(
        LazyThreadSafetyMode.NONE,
        SearchViewModelInitializer(this, SearchViewModelOwner(this))
    )
    internal val binding: DixaFragmentSearchBinding by
    viewBinding(this, SearchBindingFactory())

    /**
     * Receives the paged results; its append load state is mirrored into the footer adapter below
     * the list.
     */
    internal val concatAdapter = SearchResultsAdapter()
    private val itemsAdapter: ConcatAdapter

    init {
        val footerAdapter = SearchFooterAdapter()
        // Only the append state is forwarded, so the footer shows loading or errors for further
        // pages, not for the first load.
        concatAdapter.addLoadStateListener { footerAdapter.loadState = it.append }
        itemsAdapter = ConcatAdapter(concatAdapter, footerAdapter)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        with(binding) {
            InsetsUtils.applyInsets(rootLayout, RootLayoutInsets)

            // Pads the root by the keyboard height so the bottom of the list stays above the soft
            // keyboard; the insets are returned so child views still receive them.
            ViewCompat.setOnApplyWindowInsetsListener(root) { v, insets -> v.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom); insets }

            includeToolbar.imageViewArrowBack.also { imageViewArrowBack ->
                ViewHelpers2.setOnClick(imageViewArrowBack) { onBackPressed() }
            }

            // The search field's end icon clears the typed query.
            includeToolbar.textInputLayoutSearch.also { searchIcon ->
                searchIcon.setEndIconOnClickListener { includeToolbar.editTextSearch.setText("") }
            }

            // Retry asks the paging adapter to repeat the failed load.
            includeErrorContent.buttonRefresh.also { retry ->
                ViewHelpers2.setOnClick(retry) { concatAdapter.retry() }
            }

            recyclerView.apply {
                adapter = itemsAdapter

                layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
                // The scroll listener receives toggleToolbar(Boolean).
                (this@SearchFragment::toggleToolbar)
                    .let { helperAdapter -> addOnScrollListener(SearchToolbarScrollListener(helperAdapter)) }

                // 1 is DividerItemDecoration.VERTICAL, so a line is drawn between the rows of the
                // vertical list.
                DividerItemDecoration(context, 1)
                    .apply {
                        setDrawable(ColorDrawable(requireContext().getColor(R.color.dixa_light_neutral)))
                    }
                    .let { decoration -> addItemDecoration(decoration) }

                includeToolbar.root
                    .also { toolbar -> toolbar.addOnLayoutChangeListener(ToolbarLayoutChangeListener(this, binding)) }
            }
        }

        binding.includeToolbar.apply {
            binding.viewToolbarBackground.setBackgroundColor(state.appearance.header.backgroundColor)
            layoutTopSection.also { topSection ->
                TextStyler.applyStyle(topSection, state.appearance.header)
            }
            // Focuses the search field as soon as the view is created.
            editTextSearch.requestFocus()
        }

        binding.viewBackground.apply {
            // The fade to full transparency over 250 ms starts only after post runs, so the color
            // set below is already in place.
            post { animate().alpha(0f).setDuration(250) }
            setBackgroundColor(state.appearance.header.backgroundColor)
        }

        // Results, load states and queries are each collected in their own coroutine in the
        // lifecycle scope.
        LifecycleScopes.of(this).launch(SearchResultsCollector(this, null))

        LifecycleScopes.of(this).launch(LoadStateCollector(this, null))

        LifecycleScopes.of(this).launch(QueryCollector(this, null))

    }

    fun setNoResultsMessage(query: String): NoResultBinding =
        binding.includeNoResult.apply {
            val text = query

            // An empty query hides the no-results view and clears its text; otherwise the query
            // goes into the string resource and is rendered as HTML.
            if (text.length == 0) {
                ViewUtils.hide(root)
                textViewNoResults.setText("")
            } else {
                ViewUtils.show(root)

                textViewNoResults.apply {
                    ViewUtils.setFormattedText(this, getString(R.string.dixa_knowledge_base_no_results, text), "text/html")
                }
            }
        }

    suspend fun collectSearchResults(results: PagingData<ArticleItem>) {
        // A fresh flag starting at true is shared with the transformer for each PagingData, so it
        // is reset whenever new results are submitted.
        val isFirstItem = Ref.BooleanRef()
        isFirstItem.element = true
        // submitData suspends while this PagingData is presented, until it is replaced or the
        // collecting coroutine is cancelled.
        concatAdapter.submitData(transformItems(results, SearchItemTransformer(isFirstItem, this, null)))
    }

    /** Slides the toolbar up out of sight, or back. */
    fun toggleToolbar(isToolbarVisible: Boolean): DixaFragmentSearchBinding = binding.apply {
        val toolbar = includeToolbar.root
        // Hiding moves the toolbar up by its full height so it sits just above its laid-out
        // position; showing returns it to offset 0.
        toolbar.animate().translationY(if (isToolbarVisible) 0.0f else -toolbar.height.toFloat()).setInterpolator(AccelerateInterpolator())
    }

    override fun onBackPressed(): Boolean {
        // Returns true in every case; the animation is only started here and keeps running after
        // the method returns.
        animateBackground()
        return true
    }

    fun animateBackground() {
        val viewBackground = binding.viewBackground
        val includeInitSearch = binding.includeInitSearch
        val bottomMargin = resources.getDimensionPixelSize(R.dimen.dixa_article_details_bottom_margin)
        val bottomMarginAnim = resources.getDimensionPixelSize(R.dimen.dixa_article_details_bottom_margin_anim)

        // 0 is View.VISIBLE; the background may have been faded to alpha 0 when the view was
        // created.
        viewBackground.setVisibility(0)

        // Animates from 1 to 0 over 250 ms; each frame goes to a listener that holds both bottom
        // margins, the background, the initial-search view and the fragment.
        ValueAnimator.ofFloat(1f, 0f)
            .apply {
                duration = 250
                interpolator = AccelerateInterpolator()
                addUpdateListener(BackgroundAnimationListener(includeInitSearch, bottomMargin,
                    bottomMarginAnim,
                    viewBackground,
                    this@SearchFragment))
                start()
            }
    }
}
