/*
 * A singleton UI event that carries no data and is identified only by its type.
 */
package no.norsatix.tienda.feature.recipe.detail

import no.norsatix.tienda.core.ui.model.UiEvent

internal object Close : UiEvent
