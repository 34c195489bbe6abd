package no.norsatix.tienda.feature.products.filter.filterandsort

/**
 * The sort order chosen on a product listing.
 */
class SortHelper
