/*
 * Holds a title, a description and a full-screen flag that defaults to true, with equality and
 * hashing over all three fields.
 */
package com.belretec.messenger.support

class CartFeeConditionsModalArgs(
    val title: String,
    val description: String,
    val isFullScreen: Boolean = true,
) {

    override fun toString(): String = "CartFeeConditionsModalDestinationNavArgs(title=$title, " +
        "description=$description, isFullScreen=$isFullScreen)"

    /**
     * Adds 1231 for true or 1237 for false, as Java's Boolean.hashCode does, so objects that
     * equals accepts get the same hash.
     */
    override fun hashCode(): Int = HashUtils.combine(title.hashCode() * 31, 31, description) +
        (if (isFullScreen) 1231 else 1237)

    override operator fun equals(other: Any?): Boolean = this === other || other is CartFeeConditionsModalArgs &&
        title == other.title &&
        description == other.description &&
        isFullScreen == other.isFullScreen
}
