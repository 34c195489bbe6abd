package no.norsatix.tienda.data.repository.base.logger

/** How much [LoggingInterceptor] writes for each call. */
enum class Level {
    /** Nothing. */
    NONE,

    /** The request line and the response status line with its duration. */
    BASIC,
}
