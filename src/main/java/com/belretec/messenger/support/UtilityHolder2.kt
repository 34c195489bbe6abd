/*
 * Declares a class that only its own body can instantiate.
 */
package com.belretec.messenger.support

class UtilityHolder2 private constructor()
