/*
 * Arranges children in rows from the start edge, mirrored under right-to-left layout direction,
 * and wraps a child to a new row when it would pass the end edge, unless singleLine is set.
 * onMeasure performs the same wrapping walk to find the content size and then applies the parent's
 * MeasureSpec. onLayout walks the children again to place them, counts the rows into rowCount and
 * tags each child with its row index. itemSpacing and lineSpacing come from styled attributes or
 * from the setters.
 */
package com.belretec.messenger.support;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import java.util.WeakHashMap;

import se.mathem.mathem.R;

public class FlowLayout extends ViewGroup {
    /**
     * Horizontal gap added after each visible child in a row.
     */
    public int itemSpacing;
    /**
     * Vertical gap between the bottom of the previous child and the top of the next row.
     */
    public int lineSpacing;
    /**
     * Written only by onLayout, so it stays 0 until the first layout pass.
     */
    public int rowCount;
    /**
     * When true, neither pass wraps, and every child stays on the first row even past the end
     * edge.
     */
    public boolean singleLine = false;

    public FlowLayout(@NonNull Context context) {
        this(context, null);
    }

    public boolean isSingleLine() {
        return this.singleLine;
    }

    public int getItemSpacing() {
        return this.itemSpacing;
    }

    public int getLineSpacing() {
        return this.lineSpacing;
    }

    public int getRowCount() {
        return this.rowCount;
    }

    /**
     * Needs children that have already been measured, because it reads their getMeasuredWidth and
     * getMeasuredHeight.
     */
    @Override // android.view.ViewGroup
    public final void onLayout(boolean changed, int left, int top, int right, int bottom) {
        boolean isRtl;
        int paddingStart;
        // With no children, rowCount resets to 0; otherwise counting starts at 1, even when every
        // child is gone.
        if (getChildCount() == 0) {
            this.rowCount = 0;
            return;
        }
        this.rowCount = 1;
        // Direction 1 is View.LAYOUT_DIRECTION_RTL, which swaps start and end padding.
        if (getLayoutDirection() == 1) {
            isRtl = true;
        } else {
            isRtl = false;
        }
        if (isRtl) {
            paddingStart = getPaddingRight();
        } else {
            paddingStart = getPaddingLeft();
        }
        int paddingEnd = isRtl ? getPaddingLeft() : getPaddingRight();
        int childBottom = getPaddingTop();
        // Limit for a child's end edge in start-relative coordinates: the view's width minus the
        // end padding.
        int maxChildRight = right - left - paddingEnd;
        int childStart = paddingStart;
        int childTop = childBottom;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            // Gone children (visibility 8) take no space and are tagged -1 instead of a row index.
            if (childAt.getVisibility() == 8) {
                childAt.setTag(R.id.row_index_key, -1);
            } else {
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                int marginStart = 0;
                int marginEnd = 0;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    marginStart = marginLayoutParams.getMarginStart();
                    marginEnd = marginLayoutParams.getMarginEnd();
                }
                // Example: with maxChildRight 100, childStart 80 and a 30-wide child, 80 + 30
                // exceeds 100, so the child wraps; marginEnd takes no part in this test.
                if (!this.singleLine && childStart + childAt.getMeasuredWidth() + marginStart > maxChildRight) {
                    // Wrap to a new row below the last laid out child.
                    childTop = this.lineSpacing + childBottom;
                    this.rowCount++;
                    childStart = paddingStart;
                }
                childAt.setTag(R.id.row_index_key, Integer.valueOf(this.rowCount - 1));
                int childLeft = childStart + marginStart;
                int childRight = childAt.getMeasuredWidth() + childLeft;
                childBottom = childAt.getMeasuredHeight() + childTop;
                if (isRtl) {
                    // The start-relative span is mirrored about maxChildRight: with zero padding,
                    // width 100 and a 30-wide child at start 0, the child spans 70 to 100.
                    childAt.layout(maxChildRight - childRight, childTop, maxChildRight - childStart - marginStart, childBottom);
                } else {
                    childAt.layout(childLeft, childTop, childRight, childBottom);
                }
                // Steps past the child, both of its margins and itemSpacing.
                childStart = childAt.getMeasuredWidth() + marginStart + marginEnd + this.itemSpacing + childStart;
            }
        }
    }

    @Override // android.view.View
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        int widthSize = View.MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = View.MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = View.MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = View.MeasureSpec.getMode(heightMeasureSpec);
        int maxWidth = Integer.MAX_VALUE;
        // Integer.MIN_VALUE is MeasureSpec.AT_MOST and 1073741824 is EXACTLY; under UNSPECIFIED
        // the limit stays near Integer.MAX_VALUE, so no child wraps.
        if (widthMode == Integer.MIN_VALUE || widthMode == 1073741824) {
            maxWidth = widthSize;
        }
        int childLeft = getPaddingLeft();
        int childBottom = getPaddingTop();
        int maxRight = maxWidth - getPaddingRight();
        int childTop = childBottom;
        int maxChildRight = 0;
        for (int index = 0; index < getChildCount(); index++) {
            View childAt = getChildAt(index);
            if (childAt.getVisibility() != 8) {
                measureChild(childAt, widthMeasureSpec, heightMeasureSpec);
                ViewGroup.LayoutParams layoutParams = childAt.getLayoutParams();
                int leftMargin = 0;
                int rightMargin = 0;
                if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                    ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) layoutParams;
                    leftMargin = marginLayoutParams.leftMargin;
                    rightMargin = marginLayoutParams.rightMargin;
                }
                if (childAt.getMeasuredWidth() + childLeft + leftMargin > maxRight && !isSingleLine()) {
                    childLeft = getPaddingLeft();
                    childTop = this.lineSpacing + childBottom;
                }
                int childRight = childAt.getMeasuredWidth() + leftMargin + childLeft;
                childBottom = childAt.getMeasuredHeight() + childTop;
                // With 200 available, no padding, itemSpacing 8 and three 90-wide children, the
                // rows end at 188 and 90, so this becomes 188.
                maxChildRight = Math.max(maxChildRight, childRight);
                childLeft = childAt.getMeasuredWidth() + leftMargin + rightMargin + this.itemSpacing + childLeft;
                // Only the last child's right margin counts, and only when that child is visible.
                if (index == getChildCount() - 1) {
                    maxChildRight += rightMargin;
                }
            }
        }
        int measuredWidth = maxChildRight + getPaddingRight();
        int measuredHeight = childBottom + getPaddingBottom();
        // AT_MOST caps the content size at the spec size, EXACTLY takes the spec size, and any
        // other mode uses the content size; in the example above the width is min(188, 200) = 188.
        if (widthMode == Integer.MIN_VALUE) {
            width = Math.min(measuredWidth, widthSize);
        } else {
            width = widthMode == 1073741824 ? widthSize : measuredWidth;
        }
        if (heightMode == Integer.MIN_VALUE) {
            height = Math.min(measuredHeight, heightSize);
        } else if (heightMode != 1073741824) {
            height = measuredHeight;
        } else {
            height = heightSize;
        }
        setMeasuredDimension(width, height);
    }

    /**
     * Only stores the value; nothing here asks for a new measure or layout.
     */
    public void setItemSpacing(int itemSpacing) {
        this.itemSpacing = itemSpacing;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    public void setSingleLine(boolean singleLine) {
        this.singleLine = singleLine;
    }

    public FlowLayout(@NonNull Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
    }

    public FlowLayout(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Index 1 gives lineSpacing and index 0 gives itemSpacing, each 0 when absent; recycle
        // must come after both reads.
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.FlowLayout, 0, 0);
        this.lineSpacing = obtainStyledAttributes.getDimensionPixelSize(1, 0);
        this.itemSpacing = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        obtainStyledAttributes.recycle();
    }

    @TargetApi(21)
    public FlowLayout(@NonNull Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        super(context, attributeSet, defStyleAttr, defStyleRes);
        TypedArray obtainStyledAttributes = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.FlowLayout, 0, 0);
        this.lineSpacing = obtainStyledAttributes.getDimensionPixelSize(1, 0);
        this.itemSpacing = obtainStyledAttributes.getDimensionPixelSize(0, 0);
        obtainStyledAttributes.recycle();
    }
}
