/*
 * Declares a class whose constructor takes a nullable marker and ignores it.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorHolder(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
