/*
 * Builds a JSON-path-style string starting with "$" from the parallel arrays values and indices,
 * using only the first lastIndex + 1 entries. List descriptors add "[i]", other descriptors add
 * ".name" from getElementName, and any other value is appended as "['value']" unless it is
 * SKIPPED_ELEMENT.
 */
package com.belretec.messenger.support

class PathBuilder {
    @JvmField
    var values: Array<Any?> = arrayOfNulls(8)

    @JvmField
    var indices: IntArray = IntArray(8) { -1 }

    @JvmField
    var lastIndex: Int = -1

    fun buildPath(): String {
        val elementsNum = lastIndex + 1
        return buildString {
            append("$")
            values.take(elementsNum).forEachIndexed { index, element ->
                when (element) {
                    is Descriptor ->
                        when (element.kind) {
                            // An index of -1 adds nothing. For example, a list descriptor at index
                            // 2 gives "$[2]".
                            ListKind -> if (indices[index] != -1) append("[").append(indices[index]).append("]")
                            else -> {
                                val elementIndex = indices[index]
                                if (elementIndex >= 0) append(".").append(element.getElementName(elementIndex))
                            }
                        }

                    else -> if (element !== PathConstants.SKIPPED_ELEMENT) append("['").append(element).append("']")
                }
            }
        }
    }

    override fun toString(): String = buildPath()
}
