// Part of the stand-in shop server (not the real server): the recipes as the app's RecipeApi reads them,
// built from the catalogue's "recipes" and "recipeBook" (plans, tag groups, each recipe's steps, tips and
// portion limits, likes and the recipes in each user's orders); ingredients are catalogue products.
package no.norsatix.tienda.stubs

import kotlin.math.ceil
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.put

class RecipeState(private val shop: ShopState) {

    private val book = shop.catalogue["recipeBook"]!!.jsonObject
    private val extras = book["recipes"]!!.jsonObject

    /** User id -> ids of the recipes the user likes. */
    val likes = HashMap<String, MutableSet<Int>>().apply {
        book["likes"]?.jsonObject?.forEach { (user, ids) -> put(user, ids.jsonArray.map { it.int() }.toMutableSet()) }
    }

    /** While set, the recipe endpoints answer 503 (the recipe service is down). */
    var down = false

    /** Ids of the shop lists that are saved dinners (the lists store's dinner lists). */

    private fun JsonObject.ints(key: String) = this[key]?.jsonArray?.map { it.int() }.orEmpty()
    private fun kotlinx.serialization.json.JsonElement.int() = (this as JsonPrimitive).content.toInt()

    private fun recipe(id: Int) = shop.list("recipes").firstOrNull { it.str("id") == "$id" }
    private fun extra(id: Int) = extras["$id"]?.jsonObject ?: JsonObject(emptyMap())
    val allIds get() = shop.list("recipes").map { it.str("id")!!.toInt() }

    private fun user(session: String) = shop.user(session)?.str("id")

    private fun likeCount(id: Int) = (extra(id).str("likeCount")?.toInt() ?: 0) + likes.count { id in it.value }

    /** A recipe as a tile shows it: the basic form with its picture, difficulty and likes. */
    fun tile(id: Int, session: String): JsonObject = JsonObject(shop.recipeJson("$id") + buildJsonObject {
        put("image_url", "/media/recipes/$id.png")
        put("difficulty", extra(id).str("difficulty"))
        put("is_liked_by_user", user(session)?.let { id in likes[it].orEmpty() } ?: false)
        put("like_count", likeCount(id))
    })

    /**
     * A recipe in full for [portions] portions (its default when null, kept within its limits): each
     * ingredient's product with the share of it one portion uses and the products the portions need;
     * the basic ones (pantry goods) marked; the ingredient texts, steps and tips.
     */
    fun detail(id: Int, portions: Int?, session: String): JsonObject? {
        val recipe = recipe(id) ?: return null
        val extra = extra(id)
        val default = recipe.str("portions")!!.toInt()
        val min = extra.str("minPortions")?.toInt() ?: default
        val max = extra.str("maxPortions")?.toInt() ?: default
        val count = (portions ?: default).coerceIn(min, max)
        val parts = recipe["ingredients"]!!.jsonArray.map { it.jsonObject to false } +
            extra["basics"]?.jsonArray.orEmpty().map { it.jsonObject to true }
        val ingredients = parts.mapNotNull { (part, basic) ->
            val product = shop.product(part.str("productId")!!) ?: return@mapNotNull null
            val share = part.str("quantity")!!.toDouble() / default
            Triple(product, share, basic)
        }
        return JsonObject(tile(id, session) + buildJsonObject {
            put("front_url", "/recipes/$id")
            put("provider_name", "Shop kitchen")
            put("min_num_portions", min)
            put("max_num_portions", max)
            extra.str("lead")?.let { put("lead", it) }
            put("ingredients", JsonArray(ingredients.map { (product, share, basic) -> ingredient(product, share, count, basic) }))
            put("ingredients_v2", JsonArray(ingredients.map { (product, share, basic) ->
                buildJsonObject {
                    put("id", product.str("id")!!.toInt())
                    put("group", if (basic) "Pantry" else "Ingredients")
                    put("title", product.str("name"))
                    put("quantity", share * count)
                    put("unit", "pcs")
                }
            }))
            put("instructions", buildJsonObject {
                put("instructions", JsonArray(extra["steps"]?.jsonArray.orEmpty().mapIndexed { i, step ->
                    buildJsonObject {
                        put("ordering", i)
                        put("text", step.jsonObject.str("text"))
                        put("ingredients", JsonArray(step.jsonObject.ints("productIds").map { pid ->
                            buildJsonObject {
                                put("id", pid)
                                put("quantity", (ingredients.firstOrNull { it.first.str("id") == "$pid" }?.second ?: 0.0) * count)
                            }
                        }))
                    }
                }))
                put("tips", JsonArray(extra["tips"]?.jsonArray.orEmpty()))
            })
            put("portion", buildJsonObject { put("portion_size_current", count) })
            put("tags", JsonArray(extra.ints("tags").map { JsonPrimitive("$it") }))
        })
    }

    /** An ingredient (its id is its product's) using [share] of [product] a portion. */
    private fun ingredient(product: JsonObject, share: Double, portions: Int, basic: Boolean) = buildJsonObject {
        put("id", product.str("id")!!.toInt())
        put("product", shop.productJson(product, 0))
        put("portion_quantity", share)
        put("number_of_products_needed", ceil(share * portions - 1e-9).toInt().coerceAtLeast(1))
        put("has_alternative_products", shop.alternatives(product.str("id")!!).isNotEmpty())
        put("is_basic", basic)
    }

    /** The products that may replace ingredient [ingredientId] of recipe [id], each for the same share a portion. */
    fun alternatives(id: Int, ingredientId: String): JsonArray {
        val share = detail(id, null, ShopServer.ANONYMOUS)?.get("ingredients")?.jsonArray
            ?.firstOrNull { it.jsonObject.str("id") == ingredientId }?.jsonObject?.str("portion_quantity")?.toDouble() ?: 1.0
        val default = recipe(id)?.str("portions")?.toInt() ?: 1
        return JsonArray(shop.alternatives(ingredientId).map { ingredient(it, share, default, false) })
    }

    /** Likes or unlikes recipe [id] for the session's user; the answer's value is whether it is liked now. */
    fun toggleLike(id: Int, session: String): JsonObject? {
        val user = user(session) ?: return null
        val liked = likes.getOrPut(user) { HashSet() }
        if (!liked.remove(id)) liked += id
        return buildJsonObject { put("value", id in liked) }
    }

    fun plans(session: String): JsonObject = buildJsonObject {
        put("plans", JsonArray(book["plans"]!!.jsonArray.map { plan ->
            val p = plan.jsonObject
            buildJsonObject {
                put("slug", p.str("slug")); put("title", p.str("title")); p.str("description")?.let { put("description", it) }
                put("recipes", JsonArray(p.ints("recipeIds").map { tile(it, session) }))
            }
        }))
    }

    fun tagGroups(): JsonObject = buildJsonObject {
        put("groups", JsonArray(book["tagGroups"]!!.jsonArray.map { group ->
            buildJsonObject {
                put("id", group.jsonObject.str("id")!!.toInt()); put("title", group.jsonObject.str("title"))
                put("tags", JsonArray(group.jsonObject["tags"]!!.jsonArray.map { tag ->
                    buildJsonObject { put("id", tag.jsonObject.str("id")!!.toInt()); put("title", tag.jsonObject.str("title")) }
                }))
            }
        }))
    }

    /** The ids a list names: all, a tag's, a plan's, the user's liked or purchased ones (null: no user). */
    fun listIds(kind: String, key: String?, session: String): List<Int>? = when (kind) {
        "all" -> allIds
        "tag" -> allIds.filter { key!!.toInt() in extra(it).ints("tags") }
        "plan" -> book["plans"]!!.jsonArray.map { it.jsonObject }.firstOrNull { it.str("slug") == key }?.ints("recipeIds").orEmpty()
        "likes" -> user(session)?.let { u -> allIds.filter { it in likes[u].orEmpty() } }
        else -> user(session)?.let { u -> book["purchased"]?.jsonObject?.get(u)?.jsonArray?.map { it.int() }.orEmpty() }
    }

    /** One page of [ids] from [page] (1 first) of [size], with the next page's address while there is one. */
    fun page(path: String, ids: List<Int>, page: Int, size: Int, session: String): JsonObject = buildJsonObject {
        put("results", JsonArray(ids.drop((page - 1) * size).take(size).map { tile(it, session) }))
        if (page * size < ids.size) put("next", "$path?size=$size&page=${page + 1}")
        if (page > 1) put("previous", "$path?size=$size&page=${page - 1}")
    }

}
