/*
 * Handles scroll events by turning the header's distance below the toolbar into an alpha shared by
 * five views. The fragment's maxToolbarOffset acts as a running maximum that persists across calls
 * and serves as the fully opaque mark.
 */
package com.belretec.messenger.support

import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout

class ToolbarScrollListener(
    @JvmField val frontPageFragment: FrontPageFragment,
    @JvmField val contentBinding: ContentBinding,
) : View.OnScrollChangeListener {

    // Fades the header views out as their bottom edge moves up under the toolbar.
    override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
        val toolbar = frontPageFragment.binding.includeFrontpageToolbar.constraintLayoutToolbar as ConstraintLayout
        val iArr = IntArray(2)
        val iArr2 = IntArray(2)
        contentBinding.headerContainer.getLocationInWindow(iArr)
        toolbar.getLocationInWindow(iArr2)
        val toolbarHeight = toolbar.getHeight()
        val searchViewOnScreenTop = iArr[1]
        val toolbarOnScreenTop = iArr2[1]
        val nestedScrollView = contentBinding.headerContainer
        val nestedScrollViewOnScreenBottom = nestedScrollView.getHeight() + searchViewOnScreenTop
        // Counts the pixels by which the header's bottom lies below the toolbar's bottom, using
        // window y coordinates; the value turns negative once the header has passed under the
        // toolbar.
        val percentPast = nestedScrollViewOnScreenBottom - (toolbarOnScreenTop + toolbarHeight)
        val nestedScrollViewHeight = frontPageFragment.maxToolbarOffset
        // The largest distance seen so far becomes the full-opacity mark. For example, with a
        // maximum of 200, a distance of 50 gives an alpha of 0.25.
        if (percentPast > nestedScrollViewHeight) {
            frontPageFragment.maxToolbarOffset = percentPast
        }
        val percentPast2 = percentPast.toFloat() / frontPageFragment.maxToolbarOffset
        // Negative distances clamp to 0, so the header stays invisible while it is under the
        // toolbar. While the maximum is positive, it also keeps the ratio at or below 1.
        val coercedPercent = percentPast2.coerceAtLeast(0.0f)
        contentBinding.headerTitle.setAlpha(coercedPercent)
        contentBinding.headerSubtitle.setAlpha(coercedPercent)
        contentBinding.headerImage.setAlpha(coercedPercent)
        contentBinding.headerButton.setAlpha(coercedPercent)
        // The header container fades along with the four header views above it.
        nestedScrollView.setAlpha(coercedPercent)
    }
}
