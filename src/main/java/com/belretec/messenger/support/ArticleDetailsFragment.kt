/*
 * Full-screen dialog that loads one article by the id and source in its arguments and renders the
 * view model's state as it changes. That state drives a loading shimmer, an error panel with a
 * refresh button, HTML content in a web view, and yes/no feedback buttons. Once feedback is sent
 * or succeeds, the feedback panel is replaced by a comment panel. A separate event channel closes
 * the dialog on an ErrorEvent. The view binding is only valid between onCreateView and
 * onDestroyView.
 */
package com.belretec.messenger.support

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.updatePadding
import androidx.lifecycle.lifecycleScope
import androidx.transition.AutoTransition
import androidx.transition.TransitionManager
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.launch
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import se.mathem.mathem.R

class ArticleDetailsFragment : BaseDialogFragment(), KoinComponent {
    private val viewModel: FeedbackRepository by viewModel()
    /**
     * Read lazily once from the fragment arguments; null when there are no arguments or the key is
     * absent.
     */
    private val articleIdArg by lazy { arguments?.getString("articleId") }
    private val sourceArg by lazy { arguments?.getString("source") }

    private var _binding: DixaFragmentArticleDetailsBinding? = null
    /**
     * Throws if used before onCreateView or after onDestroyView, because the backing field is null
     * then.
     */
    private val binding get() = _binding!!

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The dialog style has to be set in onCreate, before the dialog itself is created.
        setStyle(STYLE_NO_TITLE, R.style.DixaFullScreenDialog)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        _binding = DixaFragmentArticleDetailsBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val articleId = articleIdArg
        // With no id the dialog is asked to close, and the view is not set up.
        if (articleId == null) {
            logError("No articleId")
            viewModel.navigator.close()
            return dismiss()
        } else {
            // Collection only runs while the fragment is at least STARTED. Only an ErrorEvent
            // closes the dialog; other events are ignored here.
            lifecycleScope.launchWhenStarted {
                viewModel.eventsArticleChannel
                    .receiveAsFlow()
                    .collect {
                        if (it.getUnhandledContent() is ErrorEvent) {
                            dismiss()
                        }
                    }
            }
            viewModel.loadArticle(source = sourceArg, articleId = articleId)
        }

        with(binding) {

            // Pads the root by the top system-bar inset and the scroll view by the bottom inset,
            // so content stays clear of the status and navigation bars.
            constraintLayoutRoot.applyWindowInsets { root, insets ->
                root.updatePadding(top = insets.getInsets(WindowInsetsCompat.Type.systemBars()).top)
            }
            ViewCompat.setOnApplyWindowInsetsListener(scrollViewContent) { scrollView, insets ->
                scrollView.updatePadding(bottom = insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom)
                // Returning the insets unconsumed lets other views still receive them.
                insets
            }

            includeErrorContent.buttonRefresh.onClick {
                // Retries with the same arguments; does nothing if there is no id.
                articleIdArg?.let { viewModel.loadArticle(source = sourceArg, articleId = it) }
            }

            imgClose.onClick { dismiss() }
            includeFeedbackContent.buttonPositive.onClick { viewModel.sendFeedback(true) }
            includeFeedbackContent.buttonNegative.onClick { viewModel.sendFeedback(false) }

            lifecycleScope.launchWhenStarted {
                viewModel.articleState
                    .collect { state ->
                        val articleDetails = state.properties.result
                        // The error panel is shown only when no result exists, so content that is
                        // already loaded stays visible if a later reload fails. For example,
                        // isError true with a result present gives false here.
                        val isError = state.properties.isError && articleDetails == null
                        val isLoading = state.properties.isLoading
                        val isFeedbackSuccess = state.properties.isFeedbackSuccess
                        val isFeedbackError = state.properties.isFeedbackError
                        val isFeedbackSent = state.properties.isFeedbackSent

                        // If any of the three feedback flags is true, the buttons are disabled,
                        // since setSubmitButtonsEnabled inverts its argument.
                        setSubmitButtonsEnabled(isFeedbackSent || isFeedbackSuccess || isFeedbackError)

                        showContent(isLoading = isLoading, isError = isError)

                        // The web view is reloaded on every emission that carries non-null raw
                        // HTML.
                        articleDetails?.raw?.let { raw ->
                            webViewContent.loadData(raw, "text/html; charset=utf-8", "utf-8")
                        }

                        if (isFeedbackSuccess || isFeedbackSent) {
                            // Runs on every matching emission, so the comment panel is reset each
                            // time the state is re-emitted.
                            initComment(expanded = viewModel.shouldShowCommentExpanded())
                        }
                    }
            }
        }
    }

    /**
     * Animates the scroll view's visibility change over 600 ms. Example: while loading, only the
     * shimmer is visible; on error, the title, close button, scroll view and error panel are
     * shown, and the feedback panel is hidden.
     */
    private fun showContent(isLoading: Boolean, isError: Boolean) {
        val transaction = AutoTransition()
        transaction.addTarget(binding.scrollViewContent)
        transaction.duration = 600L
        TransitionManager.beginDelayedTransition(binding.constraintLayoutRoot, transaction)

        binding.textViewTitle.setVisible(!isLoading)
        binding.imgClose.setVisible(!isLoading)
        binding.shimmerContainerDetails.setVisible(isLoading)
        binding.scrollViewContent.setVisible(!isLoading)
        binding.includeErrorContent.root.setVisible(isError)
        binding.includeFeedbackContent.root.setVisible(!isError && !isLoading)
    }

    private fun setSubmitButtonsEnabled(isEnabled: Boolean) {
        // Passing true disables the buttons and passing false enables them.
        binding.includeFeedbackContent.buttonPositive.setEnabledState(!isEnabled)
        binding.includeFeedbackContent.buttonNegative.setEnabledState(!isEnabled)
    }

    private fun initComment(expanded: Boolean) {
        with(binding) {
            includeFeedbackContent.root.hide()
            includeCommentContent.apply {
                root.show()
                includeAddComment.apply {
                    setExpanded(expanded)

                    // Resets the comment panel to its add-comment look, with no saved comment and
                    // no progress shown.
                    cardViewExpandableButtonContainer.show()
                    textViewManageComment.show()
                    imageViewExpandCommentArrow.hide()
                    progressBar.hide()
                    viewSavedCommentDivider.hide()
                    textViewSavedComment.hide()
                    textViewManageComment.setText(R.string.dixa_csat_add_comment)
                    editTextComment.setHint(R.string.dixa_knowledge_base_comment_hint)
                    // Collapsed, a tap opens the field; open, it sends the comment and shows it saved.
                    textViewManageComment.onClick {
                        if (!editTextComment.isShown) return@onClick setExpanded(true)
                        val comment = editTextComment.text.toString()
                        // The comment is sent untrimmed but shown trimmed, and it is shown only
                        // when sendComment reports success.
                        lifecycleScope.launch { if (viewModel.sendComment(comment)) textViewSavedComment.apply { text = comment.trim() }.show() }
                    }
                }
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Releases the binding so no views are referenced after the view is destroyed.
        _binding = null
    }

    companion object {
        const val DEFAULT_FLAG = 0
    }
}
