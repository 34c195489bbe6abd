/*
 * Plain mutable holder with two flags, start and end state ints, and start and end parent
 * ViewGroups.
 */
package com.belretec.messenger.support;

import android.view.ViewGroup;

public final class PanelLayoutInfo {
    public boolean changed;
    public boolean shown;
    public int startState;
    public int endState;
    public ViewGroup startParent;
    public ViewGroup endParent;
}
