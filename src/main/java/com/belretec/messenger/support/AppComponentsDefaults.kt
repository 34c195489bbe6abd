package com.belretec.messenger.support

/**
 * The component defaults TiendaTheme provides; TiendaTheme.components hands this object on.
 */
object AppComponentsDefaults
