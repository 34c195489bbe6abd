/*
 * View binding that holds a ConstraintLayout root and a Button; getRoot returns that layout for
 * every variant value.
 */
package com.belretec.messenger.support;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.Button;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class LayoutButtonSupplier implements ViewBinding {

    public final int variant;
    public final Button button;
    public final ConstraintLayout layout;

    /**
     * Both views are stored as given and nothing here finds or inflates them, so the caller passes
     * views that are already bound.
     */
    public LayoutButtonSupplier(ConstraintLayout constraintLayout, Button btnGotIt, int variant) {
        this.variant = variant;
        this.layout = constraintLayout;
        this.button = btnGotIt;
    }

    @Override
    public final View getRoot() {
        switch (this.variant) {
            case 0:
                return this.layout;
            case 1:
                return this.layout;
            default:
                return this.layout;
        }
    }
}
