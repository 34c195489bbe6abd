package no.norsatix.tienda.api.model

/**
 * An entry of a product list that can be told apart from the others by [id].
 */
interface ProductAdapterItem {
    val id: String
}
