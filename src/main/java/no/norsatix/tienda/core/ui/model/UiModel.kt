package no.norsatix.tienda.core.ui.model

/**
 * State of a screen that shows data of type [T]. [Other] is the base for states that are neither
 * loading, failed nor successful, such as [Empty] or a screen's own states.
 */
sealed class UiModel<out T> {

    /**
     * The data this state carries, if any. Loading may keep the previous data so a reload can
     * show it.
     */
    open val data: T? get() = null

    /**
     * This state as a success, or null for every other state.
     */
    val success: Success<T>? get() = this as? Success<T>

    data class Loading<out T>(override val data: T? = null) : UiModel<T>()

    data class Success<out T>(
        override val data: T,
        val accessibilityAnnouncement: String? = null,
    ) : UiModel<T>()

    /** [data] may keep what the screen asked for, e.g. the text searched. */
    data class Failed<out T>(
        val message: String? = null,
        val exception: Throwable? = null,
        override val data: T? = null,
    ) : UiModel<T>()

    abstract class Other<out T> : UiModel<T>()

    data class Empty<out T>(
        val title: String? = null,
        val message: String? = null,
        override val data: T? = null,
    ) : Other<T>()
}
