/*
 * Sealed TypeMarker base, so subclasses must share its package and module.
 */
package com.belretec.messenger.support

sealed class DefaultMarkerBase : TypeMarker
