package no.norsatix.tienda.core.common.ui.compose.components.kolibri

/**
 * DEFAULT is a pressable button; LOADING shows progress in place of the content.
 */
enum class KButtonState {
    DEFAULT,
    LOADING,
}
