/*
 * Answers state lookups from a fixed map. A missing key gives null, and an empty map makes isEmpty
 * true.
 */
package com.belretec.messenger.support

internal class MapStateProvider(
    private val states: Map<StateKey, StateValue>,
    override val isExpanded: Boolean
) : StateBase() {
    override val isEmpty: Boolean
        get() = states.isEmpty()

    override fun get(key: StateKey): StateValue? = states[key]
}
