/*
 * Subclasses turn a value into a provided entry through createState. resolve then maps that entry
 * to one of three holder kinds, which hold mutable state, a fixed value or a compute function,
 * chosen by the entry's flags.
 */
package com.belretec.messenger.support

abstract class StateRecordResolver<T>(value: () -> T) : ScopedValue<T>(value) {
    abstract fun createState(value: T): ProvidedEntry

    final override fun resolve(stateRecord: ProvidedEntry, caStateRecord: EntryHolder?): EntryHolder {
        // reuse the previous holder when it still fits, otherwise build a new one
        return when (caStateRecord) {
            is DynamicEntryHolder -> when {
                // The dynamic holder is kept and its state is updated in place to the entry's
                // current value.
                stateRecord.isDynamic -> {
                    caStateRecord.state.value = stateRecord.currentValue()
                    caStateRecord
                }
                else -> null
            }
            is StaticEntryHolder -> when {
                (stateRecord.explicitNull || stateRecord.rawValue != null) && !stateRecord.isDynamic &&
                    stateRecord.currentValue() == caStateRecord.value -> caStateRecord
                else -> null
            }
            is ComputedEntryHolder -> when {
                // Reuse happens only for the identical function instance; an equal but distinct
                // function gets a new holder.
                stateRecord.compute === caStateRecord.compute -> caStateRecord
                else -> null
            }
            else -> null
        } ?: if (stateRecord.isDynamic) {
            // Wraps the entry's own state if it has one. Otherwise it creates mutable state from
            // the raw value, using the entry's policy or else the default policy.
            DynamicEntryHolder(
                stateRecord.state ?: BitUtils.createMutableState(
                    stateRecord.rawValue,
                    stateRecord.policy ?: run {
                        BitUtils.prepareDefaults()
                        EqualityPolicies.defaultPolicy
                    }
                )
            )
        } else {
            // For a non-dynamic entry the order of preference is compute function, then existing
            // state, then a static snapshot of the current value.
            stateRecord.compute?.let { ComputedEntryHolder(it) }
                ?: stateRecord.state?.let { DynamicEntryHolder(it) }
                ?: StaticEntryHolder(stateRecord.currentValue())
        }
    }
}
