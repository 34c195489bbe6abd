package com.belretec.messenger.support

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import se.mathem.mathem.R

/** The views of `dixa_fragment_article_details`, its included panels each in a binding of its own. */
class DixaFragmentArticleDetailsBinding(private val rootView: ConstraintLayout) : ViewBinding {
    override fun getRoot() = rootView
    val constraintLayoutRoot = rootView
    val imgClose: ImageView = rootView.view(R.id.imgClose)
    val textViewTitle: TextView = rootView.view(R.id.textViewTitle)
    val shimmerContainerDetails: View = rootView.view(R.id.shimmerContainerDetails)
    val scrollViewContent: View = rootView.view(R.id.scrollViewContent)
    val webViewContent: WebView = rootView.view(R.id.webViewContent)
    val includeErrorContent = ErrorContent(rootView.view(R.id.includeErrorContent))
    val includeFeedbackContent = FeedbackContent(rootView.view(R.id.includeFeedbackContent))
    val includeCommentContent = CommentContent(rootView.view(R.id.includeCommentContent))

    class ErrorContent(val root: View) {
        val buttonRefresh: View = root.view(R.id.buttonRefresh)
    }

    class FeedbackContent(val root: View) {
        val buttonPositive: View = root.view(R.id.buttonPositive)
        val buttonNegative: View = root.view(R.id.buttonNegative)
    }

    class CommentContent(val root: View) {
        val includeAddComment = AddComment(root.view(R.id.includeAddComment))
    }

    class AddComment(val root: LinearLayout) {
        val cardViewExpandableButtonContainer: View = root.view(R.id.cardViewExpandableButtonContainer)
        val textViewManageComment: TextView = root.view(R.id.textViewManageComment)
        val imageViewExpandCommentArrow: View = root.view(R.id.imageViewExpandCommentArrow)
        val progressBar: ProgressBar = root.view(R.id.progressBar)
        val viewSavedCommentDivider: View = root.view(R.id.viewSavedCommentDivider)
        val textViewSavedComment: TextView = root.view(R.id.textViewSavedComment)
        val editTextComment: EditText = root.view(R.id.editTextComment)

        /** Expanded, the comment field shows. */
        fun setExpanded(expanded: Boolean) = editTextComment.setVisible(expanded)
    }

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
            DixaFragmentArticleDetailsBinding(inflater.inflate(R.layout.dixa_fragment_article_details, parent, attachToParent) as ConstraintLayout)
    }
}

private fun <T : View> View.view(id: Int): T = findViewById<T>(id)!!
