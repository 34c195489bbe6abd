package no.norsatix.tienda.core.common.ui.extensions

import java.util.Locale

/** The text with its first character in title case, in the device locale; the rest unchanged. */
fun String.capitalize(): String =
    replaceFirstChar { if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString() }
