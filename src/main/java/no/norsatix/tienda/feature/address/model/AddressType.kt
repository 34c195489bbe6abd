/*
 * Two address kinds; ordinal and entries order follow declaration, Regular first.
 */
package no.norsatix.tienda.feature.address.model

enum class AddressType {
    Regular,
    Archipelago,
}
