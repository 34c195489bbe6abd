/*
 * Whenever the observed property changes, writes its new dimension into the owner's config under
 * the property's name, either as a plain value or as a bounded object.
 */
package com.belretec.messenger.support

class DimensionApplier(val owner: ConstraintScope, initial: DimensionSpec) : ChangeObserver(initial) {
    override fun afterChange(p0: PropertyRef, p1: Any?, p2: Any?) {
        val container = owner.config
        val name = p0.name
        val description = p2 as DimensionDescriptor
        val min = description.min
        // A bound counts as unset only when both its fixed value and its named value are null.
        val isMinUnset = min.fixedValue == null && min.namedValue == null
        val value = description.value
        val max = description.max
        // Without bounds the plain value is written, otherwise an object with min, max and value.
        val element: ConfigElement
        if (isMinUnset && max.fixedValue == null && max.namedValue == null) {
            element = value.toElement()
        } else {
            // For example, with only max set, the object gets the keys max and value and no min
            // key.
            val bounded: ConfigContainer = ConfigObject(CharArray(0))
            if (min.fixedValue != null || min.namedValue != null) {
                bounded.put("min", min.toElement())
            }
            if (max.fixedValue != null || max.namedValue != null) {
                bounded.put("max", max.toElement())
            }
            bounded.put("value", value.toElement())
            element = bounded
        }
        container.put(name, element)
    }
}
