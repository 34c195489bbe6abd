/*
 * Lists the variants a BlockIconUi can be drawn in.
 */
package no.norsatix.tienda.core.ui.model.blocks

enum class BlockIconVariant {
    Default,
    Subdued,
    Disabled,
    Warning,
    Info,
    Success,
    Critical,
    Spotlight,
}
