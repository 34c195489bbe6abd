/*
 * Puts each new non-NaN float of a delegated property into owner's container as a SpringValue,
 * keyed by propertyName or else the property's name.
 */
package com.belretec.messenger.support

import kotlin.reflect.KProperty

class FloatSpringTransition(
    private val owner: SpringOwner,
    initialValue: FloatValue,
    private val propertyName: String? = null
) : SpringTransitionBase<FloatValue>(initialValue) {

    override fun transition(property: KProperty<*>, oldValue: FloatValue, newValue: FloatValue) {
        val to = newValue.value
        if (!to.isNaN()) {
            owner.container.put(propertyName ?: property.name, SpringValue(to))
        }
    }
}
