/*
 * Pairs optional banner texts with the order step they describe.
 */
package no.norsatix.tienda.feature.orders.model

data class StatusBanner(
    val title: String?,
    val description: String?,
    val stepName: StepName,
)
