/*
 * Declares the nav type for RemoveItemsScrollResult values.
 */
package com.ramcosta.composedestinations.generated.navtype

import no.norsatix.tienda.feature.orderDetails.removeItems.RemoveItemsScrollResult

val removeItemsScrollResultNavType = SerializableNavType(RemoveItemsScrollResult::class.java)
