/*
 * Listener that tracks whether an action bar context view animation was canceled. When an
 * animation ends without a cancel, it clears the view's i0 and passes the stored mode to
 * ActionBarContextView.b.
 */
package com.belretec.messenger.support;

import androidx.appcompat.widget.ActionBarContextView;

public final class ActionBarAnimator implements AnimationListener {
    public int mode;
    public boolean canceled;
    public Object actionBar;

    @Override
    public void onCancel() {
        this.canceled = true;
    }

    @Override
    public void onStart() {
        ActionBarContextView.a((ActionBarContextView) this.actionBar);
        // Reset here so a new run that starts after an earlier cancel can still finish.
        this.canceled = false;
    }

    @Override
    public void onEnd() {
        if (this.canceled) {
            return;
        }
        ActionBarContextView actionBarContextView = (ActionBarContextView) this.actionBar;
        actionBarContextView.i0 = null;
        ActionBarContextView.b(actionBarContextView, this.mode);
    }
}
