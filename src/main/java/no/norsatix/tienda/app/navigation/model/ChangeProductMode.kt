/*
 * Enumerates the four contexts in which a product can be changed.
 */
package no.norsatix.tienda.app.navigation.model

enum class ChangeProductMode {
    Cart,
    Recipe,
    ListOrDinner,
    LongPressAlternatives
}
