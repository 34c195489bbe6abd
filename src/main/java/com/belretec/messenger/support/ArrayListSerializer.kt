/*
 * Gives the generic base uM the ArrayList operations it works through: an empty builder, its size,
 * copying into a fresh list, casting back and indexed insertion; the descriptor wraps the
 * element's descriptor in Si.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.Intrinsics

class ArrayListSerializer(element: OW0<Any?>) : uM<Any?, Any?, ArrayList<Any?>>(element) {
    override val descriptor: z72

    init {
        descriptor = Si(element.descriptor)
    }

    override fun a(): Any? {
        return ArrayList<Any?>()
    }

    override fun b(list: Any?): Int {
        return (list as ArrayList<Any?>).size
    }

    override fun g(list: Any?): Any? {
        // Copies the source collection into a new ArrayList builder.
        Intrinsics.checkNotNullParameter(list, "<this>")
        return ArrayList<Any?>(list as Collection<Any?>)
    }

    override fun h(list: Any?): Any? {
        return list as ArrayList<Any?>
    }

    /**
     * add(index, element) needs index in 0..size, otherwise ArrayList throws
     * IndexOutOfBoundsException.
     */
    override fun i(list: Any?, index: Int, element: Any?) {
        (list as ArrayList<Any?>).add(index, element)
    }
}
