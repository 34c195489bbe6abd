/*
 * Distinguishes dinner lists from product lists; ListModeKt's extensions branch on it.
 */
package no.norsatix.tienda.data.repository.shoplist

enum class ListMode {
    DINNER,
    PRODUCT
}
