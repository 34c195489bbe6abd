package no.norsatix.tienda.core.ui.model

import com.belretec.messenger.support.w81

/**
 * Wraps the clicked item. Data class equality compares the wrapped item.
 */
data class ItemClicked<T>(val item: T) : w81
