/*
 * Empty class whose only constructor takes a nullable DefaultConstructorMarker and ignores it.
 */
package com.belretec.messenger.support

import kotlin.jvm.internal.DefaultConstructorMarker

class SyntheticConstructorMarker {
        public constructor(marker: DefaultConstructorMarker?) {
        }
    }
