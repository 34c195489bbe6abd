package com.belretec.messenger.support

/** The 8 dp step of the spacing scale. */
val bpSpacing8 = Spacing.spaceS
