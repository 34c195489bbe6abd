/*
 * Sorts a class's declared methods with MethodComparator and joins each one's describeType output
 * into a single "<init>(...)V" descriptor string.
 */
package com.belretec.messenger.support

import java.lang.reflect.Method

class ConstructorSignatureList(jClass: Class<*>):
    ClassDescriptorBase() {

    val constructors: List<Method> =
        jClass.declaredMethods.sortedWith(MethodComparator())

    override fun describe(): String =
        constructors.joinToString(
            separator = "",
            prefix = "<init>(",
            postfix = ")V",
            transform = Method::describeType
        )
}
