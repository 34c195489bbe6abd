package no.norsatix.tienda.feature.products.filter

/**
 * The listing a filter screen belongs to. The names are the Koin qualifiers under which each
 * listing's [FilterHelper] is registered.
 */
enum class FilterContext {
    Category,
    Search,
}
