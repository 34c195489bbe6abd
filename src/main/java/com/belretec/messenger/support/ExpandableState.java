/*
 * A Compose modifier node holding a mutable expanded flag, where every instance returns the same
 * shared default key as its traversal key.
 */
package com.belretec.messenger.support;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.node.TraversableNode;

public final class ExpandableState extends Modifier.Node implements TraversableNode {
    public static final ExpandableStateKey DEFAULT_STATE = new ExpandableStateKey(null);
    public final ExpandableStateKey state = DEFAULT_STATE;
    public boolean expanded;

    public ExpandableState(boolean z) {
        this.expanded = z;
    }

    @Override
    public final Object getTraverseKey() {
        return this.state;
    }
}
