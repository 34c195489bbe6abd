/*
 * Three levels a requirement can take: none, optional or mandatory.
 */
package no.norsatix.tienda.feature.orderDetails.model

enum class Requirement {
    None,
    Optional,
    Mandatory,
}
