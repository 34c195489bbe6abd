/*
 * Declares an internal class whose only member is an empty companion object.
 */
package com.belretec.messenger.support

internal class ChatItemDefaults {
    companion object
}
