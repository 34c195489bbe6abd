package no.norsatix.tienda.core.common.ui.compose.model

/**
 * Which edge of an element keeps its shadow.
 */
enum class ComposeShadow {
    Bottom,
}
