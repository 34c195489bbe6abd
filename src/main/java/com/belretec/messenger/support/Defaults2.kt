/*
 * Exposes one shared instance of Defaults that declares no members of its own.
 */
package com.belretec.messenger.support

object Defaults2 : Defaults()
