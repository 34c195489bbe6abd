package no.norsatix.tienda.data.model.config

import kotlinx.serialization.Serializable
import no.norsatix.tienda.data.repository.configuration.model.ConfigSite
import no.norsatix.tienda.data.repository.configuration.model.SelectedShop

/**
 * The configuration the server hands out at app start. [user] is null when nobody is signed in;
 * [features] are server-set feature values by feature key.
 */
@Serializable
data class ApplicationConfig(
    val user: StoredUser? = null,
    val hashedUserId: String? = null,
    val shouldIgnoreIterable: Boolean = false,
    val contactEmail: String = "",
    val customerSupportUrl: String? = null,
    val selectedShop: SelectedShop? = null,
    val sites: List<ConfigSite> = emptyList(),
    val isProductInfoTranslated: Boolean = false,
    val features: Map<String, Boolean> = emptyMap(),
)
