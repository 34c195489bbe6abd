package no.norsatix.tienda.core.ui.model

/**
 * How a group of extra lines is drawn. Server styles are matched by name, ignoring case; a style
 * with no constant here is drawn as [Secondary].
 */
enum class ExtraLineItemStyle {
    Secondary,
}
