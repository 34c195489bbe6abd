/*
 * Declares an empty class whose private constructor blocks outside instantiation.
 */
package com.belretec.messenger.support

class Holder private constructor()
