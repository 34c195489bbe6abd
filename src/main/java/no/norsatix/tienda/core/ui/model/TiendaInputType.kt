package no.norsatix.tienda.core.ui.model

/**
 * What a text input asks for; decides its keyboard and how its text is shown. Types without
 * parameters are equal to every other instance of the same type.
 */
sealed class TiendaInputType {
    /**
     * Free text; [allCaps] capitalizes every character, [isBigInput] gives a multi-line field.
     */
    data class Default(
        val allCaps: Boolean = false,
        val isBigInput: Boolean = false,
    ) : TiendaInputType()

    data class Address(val allCaps: Boolean = false) : TiendaInputType()

    data class Name(val type: Type) : TiendaInputType() {
        enum class Type {
            First,
            Last,
        }
    }

    class Email : TiendaInputType()

    class Password : TiendaInputType()

    class Phone : TiendaInputType()

    /**
     * Shows its value without taking input.
     */
    class NoInput : TiendaInputType()

    override fun equals(other: Any?): Boolean = other != null && other::class == this::class

    override fun hashCode(): Int = this::class.hashCode()
}
