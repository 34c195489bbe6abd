package com.belretec.messenger.support

/** The 16 dp step of the spacing scale. */
val bpSpacing16 = Spacing.spaceL
