/*
 * Holds nothing; its constructor accepts and ignores its marker.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarker(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
