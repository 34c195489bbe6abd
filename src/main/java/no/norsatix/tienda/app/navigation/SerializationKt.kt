@file:JvmName("SerializationKt")

package no.norsatix.tienda.app.navigation

import com.belretec.messenger.support.I72
import com.belretec.messenger.support.a82
import com.belretec.messenger.support.b82
import com.belretec.messenger.support.jS0
import com.belretec.messenger.support.kS0
import com.belretec.messenger.support.wH1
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
val polymorphicFallbackSerializers: a82 = b82().let { builder ->
    val searchFilter = wH1(SearchFilter::class, null)
    // The lambda ignores its argument, so every value reaching this fallback decodes as
    // SearchFilter.Unknown; the same pattern repeats for each base class below.
    searchFilter.b { SearchFilter.Unknown.serializer() }
    searchFilter.a(builder)

    val blockItem = wH1(BlockItemDto::class, null)
    blockItem.b { BlockItemDto.UnknownDto.serializer() }
    blockItem.a(builder)

    val checkoutResponse = wH1(CheckoutResponseDto::class, null)
    checkoutResponse.b { CheckoutResponseDto.UnknownDto.serializer() }
    checkoutResponse.a(builder)

    val sectionListingItem = wH1(SectionListingItemDto::class, null)
    sectionListingItem.b { SectionListingItemDto.UnknownDto.serializer() }
    sectionListingItem.a(builder)

    val searchResult = wH1(SearchResultMixedItemDto::class, null)
    searchResult.b { SearchResultMixedItemDto.UnknownDto.serializer() }
    searchResult.a(builder)

    val content = wH1(Content::class, null)
    content.b { Content.UnknownBlockDto.serializer() }
    content.a(builder)

    val link = wH1(Link::class, null)
    link.b { Link.Unknown.serializer() }
    link.a(builder)

    val cartDinner = wH1(CartDinnerDto::class, null)
    // CartDinnerDto uses the hand-written CartDinnerSerializer object instead of a generated
    // Unknown serializer.
    cartDinner.b { CartDinnerSerializer }
    cartDinner.a(builder)

    // Built once when the file's top-level values initialise, after every base class above has
    // been added to builder.
    I72(builder.a, builder.b, builder.c, builder.d, builder.e, builder.f)
}

/**
 * Yields null when param is absent.
 */
operator fun jS0.get(param: String): String? =
    kS0.c(this)[param]?.let { kS0.d(it).b() }

/**
 * Values become their toString() text, so mapOf("n" to 3) gives mapOf("n" to "3"), and a nested
 * list becomes "[a, b]".
 */
fun Map<String, Any>.simplify(): Map<String, String> =
    this.map {
        it.key to it.value.toString()
    }.toMap()
