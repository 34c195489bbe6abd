/*
 * Binds a target object to layout anchors. The constructor creates vertical anchors with -2, 0, -1
 * and 1, horizontal anchors with 0 and 1, and a baseline anchor, each given the target and this
 * binding, and stores four of them in fields; getTarget returns the same target.
 */
package com.belretec.messenger.support;

import org.jetbrains.annotations.NotNull;

public final class ViewTargetBinding extends TargetScope {

    public final Object target;
    public final VerticalAnchor startAnchor;
    public final HorizontalAnchor topAnchor;
    public final VerticalAnchor endAnchor;
    public final HorizontalAnchor bottomAnchor;

    public ViewTargetBinding(@NotNull Object target) {
        super(target);
        this.target = target;
        this.startAnchor = new VerticalAnchor(target, -2, this);
        new VerticalAnchor(target, 0, this);
        this.topAnchor = new HorizontalAnchor(target, 0, this);
        this.endAnchor = new VerticalAnchor(target, -1, this);
        new VerticalAnchor(target, 1, this);
        this.bottomAnchor = new HorizontalAnchor(target, 1, this);
        new BaselineAnchor(target, this);
    }

    @Override
    public final Object getTarget() {
        return this.target;
    }
}
