package no.norsatix.tienda.analytics.dispatcher.snow

/**
 * Supplies the analytics context that API requests carry as headers, so the backend can link a
 * request to the analytics session it was made in.
 */
interface SnowPlowContentForApiProvider {
    /** Header name to value; HttpRequestInterceptor sets each on every request. */
    fun getHeaders(): Map<String, String>
}
