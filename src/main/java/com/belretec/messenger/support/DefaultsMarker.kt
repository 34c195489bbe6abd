/*
 * Takes a DefaultConstructorMarker at construction but neither stores nor uses it.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class DefaultsMarker(
    marker: DefaultConstructorMarker
)
