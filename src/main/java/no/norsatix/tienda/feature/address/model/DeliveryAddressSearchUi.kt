/*
 * Groups the state of an address search: three text inputs, an optional alert, error text, user
 * address, result rows and extra delivery details.
 */
package no.norsatix.tienda.feature.address.model

import no.norsatix.tienda.core.common.ui.compose.components.kolibri.TiendaInput
import no.norsatix.tienda.core.common.ui.model.GenericListItem
import no.norsatix.tienda.core.ui.model.alert.AlertItem

/**
 * Only the three inputs lack defaults; addressResults starts empty, additionalInfoEnabled false.
 */
data class DeliveryAddressSearchUi(
    val addressInput: TiendaInput,
    val addressNameInput: TiendaInput,
    val addressDescriptionInput: TiendaInput,
    val alertItem: AlertItem? = null,
    val addressLoadError: String? = null,
    val userAddress: UserAddress? = null,
    val addressResults: List<GenericListItem> = emptyList(),
    val additionalInfo: AdditionalInfoDetail? = null,
    val additionalInfoEnabled: Boolean = false,
)
