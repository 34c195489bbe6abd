/*
 * A SlottedNode built with eight separate EmptyChildSlot instances.
 */
package com.belretec.messenger.support

class EightSlotNode(node: NodeSource) : SlottedNode(
    node, Array<ChildSlot>(8) { EmptyChildSlot() }
)
