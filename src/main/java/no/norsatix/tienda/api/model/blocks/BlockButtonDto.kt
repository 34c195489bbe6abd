/*
 * A block's button: its label, an optional action, and an optional style and size, which are null
 * when the server leaves them out.
 */
package no.norsatix.tienda.api.model.blocks

import kotlinx.serialization.Serializable

@Serializable
data class BlockButtonDto(
    val title: String,
    val target: BlockActionDto? = null,
    val style: ButtonStyleDto? = null,
    val size: ButtonSizeDto? = null,
) {
    @Serializable
    enum class ButtonStyleDto {
        PRIMARY,
        SECONDARY,
        TERTIARY,
        CRITICAL,
        CRITICAL_SECONDARY,
    }

    @Serializable
    enum class ButtonSizeDto {
        SMALL,
        MEDIUM,
        LARGE,
    }
}
