package com.belretec.messenger.support

/**
 * The private constructor and empty body allow no instances.
 */
class PlaceholderHolder private constructor()
