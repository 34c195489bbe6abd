/*
 * Constructed only through an ignored, nullable DefaultConstructorMarker parameter.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class MarkerCtorStub(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
