package no.norsatix.tienda.api.model.error

import kotlinx.serialization.Serializable

/**
 * Error body type of the recipe and slot-picker calls. Callers only tell success from failure and
 * read none of its content, so it holds no fields; any JSON object decodes into it.
 */
@Serializable
class ErrorResponseWrapperDto
