package no.norsatix.tienda.core.ui.model.blocks

/**
 * A line of text with an optional icon, as an accordion shows it.
 */
data class GenericTextUiItem(
    override val id: String,
    override val title: String?,
    val text: String?,
    val icon: BlockIconUi?,
) : BlockItemUi()
