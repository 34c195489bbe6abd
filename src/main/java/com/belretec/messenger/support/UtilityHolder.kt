/*
 * Class with only a private constructor, so code outside it cannot create instances.
 */
package com.belretec.messenger.support

class UtilityHolder private constructor()
