/*
 * Value producer whose behaviour is chosen by kind. Kind 0 applies a predicate payload to each
 * accepted value and latches the first true into a one-element BooleanArray; produce returns that
 * flag. Kind 1 keeps, in a ValueHolder, the first ScopeElement passed to onEvent that satisfies
 * the predicate. Any other kind maps a qualified name to a Visibility from three lists and
 * produces NOT_CONSIDERED when nothing matched. In every kind, accept returns true until a result
 * has been found.
 */
package com.belretec.messenger.support

import java.io.Serializable

class ScopeVisitor(payload: Any, delegate: Serializable, kind: Int) : ValueProducer<Any?>() {
    val kind: Int = kind

    val payload: Any = payload

    val delegate: Serializable = delegate

    override fun accept(t: Any?): Boolean {
        when (kind) {
            0 -> {
                val booleanValue = (payload as Function1<Any?, Boolean>).invoke(t)
                val booleanArray = delegate as BooleanArray
                if (booleanValue) {
                    booleanArray[0] = true
                }
                // Example: the predicate is false, then true. The first call returns true, the
                // second sets the flag and returns false, and every later call also returns false.
                return !booleanArray[0]
            }
            1 -> {
                return (payload as ValueHolder).value == null
            }

            else -> {
                val javaClassDescriptor = t as JavaClassDescriptor
                val qualifiedName = PermissionChecker.qualifiedName(javaClassDescriptor, payload as String)
                val holder = delegate as ValueHolder
                // The lists are checked in the order hidden, visible, drop, so a name found in
                // more than one list gets the earlier one.
                if (VisibilityLists.hidden.contains(qualifiedName)) {
                    holder.value = Visibility.HIDDEN
                } else if (VisibilityLists.visible.contains(qualifiedName)) {
                    holder.value = Visibility.VISIBLE
                } else if (VisibilityLists.drop.contains(qualifiedName)) {
                    holder.value = Visibility.DROP
                }
                return holder.value == null
            }
        }
    }

    override fun onEvent(t: Any?) {
        when (kind) {
            1 -> {
                val current = t as ScopeElement
                val holder = payload as ValueHolder
                if (holder.value == null && (delegate as Function1<ScopeElement, Boolean>).invoke(current)) {
                    holder.value = current
                }
            }

            else -> return
        }
    }

    override fun produce(): Any? {
        return when (kind) {
            0 -> {
                (delegate as BooleanArray)[0]
            }

            1 -> {
                (payload as ValueHolder).value as ScopeElement?
            }

            else -> {
                val nullableValue = (delegate as ValueHolder).value as Visibility?
                nullableValue ?: Visibility.NOT_CONSIDERED
            }
        }
    }

    /**
     * Builds kind 1 with the holder as payload and the predicate as delegate. The cast fails at
     * runtime if the function is not Serializable.
     */
    constructor(s: ValueHolder, function: Function1<ScopeElement, Boolean>) : this(s, function as Serializable, 1)
}
