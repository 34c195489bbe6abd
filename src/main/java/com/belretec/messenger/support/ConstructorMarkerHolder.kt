/*
 * Declares a class constructed from a nullable DefaultConstructorMarker argument.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class ConstructorMarker(marker: DefaultConstructorMarker?)
