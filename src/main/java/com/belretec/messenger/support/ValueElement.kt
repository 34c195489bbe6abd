/*
 * A name paired with a nullable value of any type, compared on both.
 */
package com.belretec.messenger.support

data class ValueElement(val name: String, val value: Any?)
