/*
 * Class whose only constructor takes an ignored, nullable DefaultConstructorMarker.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class MarkerCtorHolder(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
