@file:JvmName("ProductDateFormatterKt")

package no.norsatix.tienda.feature.products.detail

import java.util.Locale

// Matches the Norwegian, Nynorsk and Bokmål language codes.
fun Locale.isNorwegian(): Boolean = language == "no" || language == "nn" || language == "nb"
