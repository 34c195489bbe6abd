package no.norsatix.tienda.feature.products.filter

/**
 * The filters chosen on a product listing. Category and search each hold their own instance.
 */
class FilterHelper
