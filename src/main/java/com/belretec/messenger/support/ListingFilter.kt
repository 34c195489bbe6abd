/*
 * Plain holder for one listing query's parameters. primaryLong is the only field that can change
 * after construction, and both longs default to null.
 */
package com.belretec.messenger.support

class ListingFilter(
    @JvmField val range: IntRange,
    @JvmField val category: FilterCategory,
    @JvmField val order: FilterOrder,
    top: FilterTop,
    @JvmField val pattern: String,
    @JvmField val goingToSort: String,
    subSort: String,
    @JvmField val maybeSort: String,
    @JvmField var primaryLong: Long? = null,
    @JvmField val secondaryLong: Long? = null,
)
