/*
 * Builds an OverviewBinding from a fragment's view by looking up eleven views by ID in a fixed
 * order and binding four included layouts through their own binding classes. viewB always holds
 * the ID being searched, so the first missing view ends the labeled block and is named in the
 * thrown NullPointerException. Two barriers and the scroll view must exist but are not kept in the
 * binding; the root, treated as a FrameLayout, fills two binding slots.
 */
package com.belretec.messenger.support

import android.view.View
import android.widget.FrameLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.viewbinding.ViewBindings
import com.belretec.messenger.ui.customview.shimmer.ShimmerContainerView
import se.mathem.mathem.R

class OverviewFragmentBinder: Function1<HostFragment, OverviewBinding> {
    override fun invoke(
        fragment: HostFragment
    ): OverviewBinding {
        // requireView throws IllegalStateException if the fragment's view does not exist yet.
        val view =
            fragment.requireView()
        // Id of the view currently looked up, reported if it is missing
        var viewB =
            R.id.barrierCurrentTopics
        // A null from any lookup returns only from this block and reaches the throw below.
        run m@{
            ViewBindings.findChildViewById<Barrier>(
                view,
                viewB
            ) ?:
            return@m
            viewB =
                R.id.barrierSuggestedArticles
            ViewBindings.findChildViewById<Barrier>(
                view,
                viewB
            ) ?:
            return@m
            viewB =
                R.id.constraintLayoutRoot
            val constraintLayoutRoot =
                ViewBindings.findChildViewById<ConstraintLayout>(
                    view,
                    viewB
                ) ?: return@m
            // The cast comes after the first three lookups, so a missing barrier is reported
            // before a non-FrameLayout root could throw ClassCastException.
            val frameLayout =
                view as FrameLayout
            viewB =
                R.id.includeCurrentTopics
            val viewCurrentTopicsBinding =
                ViewBindings.findChildViewById<View>(
                    view,
                    viewB
                ) ?: return@m
            // Each included layout is found as a plain View and then handed to the binding class
            // for its layout; includeCurrentTopics and includeSuggestedArticles both use
            // ToolbarBinding.
            val toolbarBinding =
                ToolbarBinding.bind(
                    viewCurrentTopicsBinding
                )
            viewB =
                R.id.includeErrorContent
            val viewErrorBinding =
                ViewBindings.findChildViewById<View>(
                    view,
                    viewB
                ) ?: return@m
            val linkPreviewsBinding =
                LinkPreviewsBinding.bind(
                    viewErrorBinding
                )
            viewB =
                R.id.includeSuggestedArticles
            val viewSuggestedArticlesBinding =
                ViewBindings.findChildViewById<View>(
                    view,
                    viewB
                ) ?: return@m
            val toolbarBinding2 =
                ToolbarBinding.bind(
                    viewSuggestedArticlesBinding
                )
            viewB =
                R.id.includeToolbar
            val viewToolbarBinding =
                ViewBindings.findChildViewById<View>(
                    view,
                    viewB
                ) ?: return@m
            val contactUsBinding =
                ContactUsBinding.bind(
                    viewToolbarBinding
                )
            viewB =
                R.id.scrollViewOverviewContent
            ViewBindings.findChildViewById<NestedScrollView>(
                view,
                viewB
            ) ?:
            return@m
            viewB =
                R.id.shimmerContainerCurrentTopics
            val shimmerContainerCurrentTopics =
                ViewBindings.findChildViewById<ShimmerContainerView>(
                    view,
                    viewB
                ) ?: return@m
            viewB =
                R.id.shimmerContainerSuggestedArticles
            val shimmerContainerSuggestedArticles =
                ViewBindings.findChildViewById<ShimmerContainerView>(
                    view,
                    viewB
                ) ?: return@m
            viewB =
                R.id.viewBackground
            val viewBackground =
                ViewBindings.findChildViewById<View>(
                    view,
                    viewB
                ) ?: return@m
            // frameLayout is passed twice, as the root and as the third binding field.
            return OverviewBinding(
                frameLayout,
                constraintLayoutRoot,
                frameLayout,
                toolbarBinding,
                linkPreviewsBinding,
                toolbarBinding2,
                contactUsBinding,
                shimmerContainerCurrentTopics,
                shimmerContainerSuggestedArticles,
                viewBackground
            )
        }
        // Example: if includeErrorContent is absent, viewB is R.id.includeErrorContent and
        // getResourceName yields its package:id/includeErrorContent form for the message.
        val resourceName = view.resources.getResourceName(viewB)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
}
