package no.norsatix.tienda.api.model.cart

import kotlinx.serialization.DeserializationStrategy
import kotlinx.serialization.json.JsonContentPolymorphicSerializer
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive

/**
 * Picks the [CartDinnerDto] kind from the "type" field of each dinner object. A missing, non-text
 * or unknown type decodes as [CartDinnerDto.Unknown].
 */
object CartDinnerSerializer : JsonContentPolymorphicSerializer<CartDinnerDto>(CartDinnerDto::class) {

    override fun selectDeserializer(element: JsonElement): DeserializationStrategy<CartDinnerDto> {
        val type = ((element as? JsonObject)?.get("type") as? JsonPrimitive)
            ?.takeIf { it.isString }
            ?.content
        return when (type) {
            "dinner_list" -> CartDinnerDto.DinnerListValue.serializer()
            "recipe" -> CartDinnerDto.RecipeValue.serializer()
            else -> CartDinnerDto.Unknown.serializer()
        }
    }
}
