/*
 * View binding that stores a root ViewGroup and two further references, and returns the root from
 * getRoot cast to the container type that variant selects: MaterialCardView for 0,
 * ConstraintLayout for 1, and LinearLayoutCompat otherwise.
 */
package com.belretec.messenger.support;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;

public final class ViewSupplier implements ViewBinding {
    public final int variant;
    public final ViewGroup group;
    public final Object tag;
    public final Object extra;

    @Override
    public final View getRoot() {
        // A root whose class does not match the variant's cast throws ClassCastException, so
        // variant must agree with the kind of root passed in.
        switch (this.variant) {
            case 0:
                return (MaterialCardView) this.group;
            case 1:
                return (ConstraintLayout) this.group;
            case 2:
                return (LinearLayoutCompat) this.group;
            default:
                return (LinearLayoutCompat) this.group;
        }
    }

    public ViewSupplier(ViewGroup group, Object tag, View extra, int variant) {
        this.variant = variant;
        this.group = group;
        this.tag = tag;
        this.extra = extra;
    }

    /**
     * Given a LinearLayoutCompat root, getRoot succeeds only for variant 2 or higher, because the
     * casts for 0 and 1 would fail.
     */
    public ViewSupplier(LinearLayoutCompat root, MaterialTextView textView, View firstView, Object extra, View secondView, int variant) {
        this.variant = variant;
        this.group = root;
        this.tag = textView;
        this.extra = extra;
    }
}
