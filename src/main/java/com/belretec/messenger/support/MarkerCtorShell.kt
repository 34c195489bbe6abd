/*
 * Its single constructor accepts a nullable DefaultConstructorMarker and ignores it.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class MarkerCtorShell(@Suppress("UNUSED_PARAMETER") marker: DefaultConstructorMarker?)
