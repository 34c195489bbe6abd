/*
 * Supplies the fallback module for polymorphic payloads and two small helpers for JSON and maps.
 * Serialization.instance adds polymorphicFallbackSerializers to its shared Json configuration.
 * With it, a payload whose type discriminator names no registered subclass decodes to that base
 * type's catch-all subtype instead of failing. The get operator reads one field of a JSON object
 * as text, and simplify turns map values into strings.
 */
@file:JvmName("SerializationKt")

package no.norsatix.tienda.app.navigation

import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.modules.SerializersModule
import kotlinx.serialization.modules.polymorphic
import no.norsatix.tienda.api.model.blocks.BlockItemDto
import no.norsatix.tienda.api.model.cart.CartDinnerDto
import no.norsatix.tienda.api.model.cart.CartDinnerSerializer
import no.norsatix.tienda.api.model.checkout.CheckoutResponseDto
import no.norsatix.tienda.api.model.sanity.Content
import no.norsatix.tienda.api.model.sanity.Link
import no.norsatix.tienda.api.model.search.SearchFilter
import no.norsatix.tienda.api.model.search.SearchResultMixedItemDto
import no.norsatix.tienda.api.model.sectionlisting.SectionListingItemDto

// Registers a default deserializer for each polymorphic base class
val polymorphicFallbackSerializers: SerializersModule = SerializersModule {
    // A SearchFilter with an unrecognised type decodes as SearchFilter.Unknown, so the rest of the
    // response still parses.
    polymorphic(SearchFilter::class) {
        defaultDeserializer { SearchFilter.Unknown.serializer() }
    }

    polymorphic(BlockItemDto::class) {
        defaultDeserializer { BlockItemDto.UnknownDto.serializer() }
    }

    polymorphic(CheckoutResponseDto::class) {
        defaultDeserializer { CheckoutResponseDto.UnknownDto.serializer() }
    }

    polymorphic(SectionListingItemDto::class) {
        defaultDeserializer { SectionListingItemDto.UnknownDto.serializer() }
    }

    polymorphic(SearchResultMixedItemDto::class) {
        defaultDeserializer { SearchResultMixedItemDto.UnknownDto.serializer() }
    }

    polymorphic(Content::class) {
        defaultDeserializer { Content.UnknownBlockDto.serializer() }
    }

    polymorphic(Link::class) {
        defaultDeserializer { Link.Unknown.serializer() }
    }

    // CartDinnerDto falls back to a hand-written serializer rather than to an unknown subtype's
    // generated one.
    polymorphic(CartDinnerDto::class) {
        defaultDeserializer { CartDinnerSerializer }
    }

}

/**
 * jsonObject throws if the element is not an object, and jsonPrimitive throws if the field holds
 * an array or object; a missing key gives null.
 */
operator fun JsonElement.get(param: String): String? =
    this.jsonObject[param]?.let { it.jsonPrimitive.content }

fun Map<String, Any>.simplify(): Map<String, String> =
    this.map {
        // Each value is converted with toString, so mapOf("n" to 3) becomes mapOf("n" to "3"); the
        // keys stay unique because they come from a map.
        it.key to it.value.toString()
    }.toMap()
