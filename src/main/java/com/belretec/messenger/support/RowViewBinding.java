/*
 * View binding for a row layout, holding a root ConstraintLayout, a second ConstraintLayout named
 * content and a TextView label; getRoot returns root.
 */
package com.belretec.messenger.support;
import androidx.viewbinding.ViewBinding;

import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

public final class RowViewBinding implements ViewBinding {
    public final ConstraintLayout root;
    public final ConstraintLayout content;
    public final TextView label;

    @Override
    public final View getRoot() {
        return this.root;
    }

    public RowViewBinding(ConstraintLayout root, ConstraintLayout content, TextView label) {
        this.root = root;
        this.content = content;
        this.label = label;
    }
}
