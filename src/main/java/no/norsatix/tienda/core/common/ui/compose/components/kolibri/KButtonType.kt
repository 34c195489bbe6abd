package no.norsatix.tienda.core.common.ui.compose.components.kolibri

/**
 * Button styles of the design system.
 */
enum class KButtonType {
    PRIMARY,
    SECONDARY,
    TERTIARY,
    CRITICAL,
    CRITICAL_SECONDARY,
}
