/*
 * Texts for one text-input prompt, including the error for a missing value.
 */
package no.norsatix.tienda.feature.orderDetails.model

data class TextPrompt(
    val title: String,
    val helpText: String,
    val placeholder: String,
    val missingValidationError: String,
)
