/*
 * Picks which of two hints to keep. A higher generation wins outright, so incoming generation 3
 * beats current 2. Only equal generations fall back to the sequence check for the load type.
 */
package com.belretec.messenger.support

internal fun selectLoadState(
    currentState: GenerationalHint,
    incomingState: GenerationalHint,
    loadType: PageLoadType
): GenerationalHint {
    val currentGen = currentState.generation
    val incomingGen = incomingState.generation
    val incomingIsNewer = when {
        incomingGen > currentGen -> true
        incomingGen < currentGen -> false
        else -> StateComparators.isAfter(incomingState.sequence, currentState.sequence, loadType)
    }
    return if (incomingIsNewer) incomingState else currentState
}
