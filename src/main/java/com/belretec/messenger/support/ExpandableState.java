package com.belretec.messenger.support;

public final class ExpandableState extends NodeBase implements TraversableNode {
    public static final ExpandableStateKey DEFAULT_STATE = new ExpandableStateKey(null);
    public final ExpandableStateKey state = DEFAULT_STATE;
    public boolean expanded;

    public ExpandableState(boolean z) {
        this.expanded = z;
    }

    @Override
    public final Object getState() {
        return this.state;
    }
}
