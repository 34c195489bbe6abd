// Part of the stand-in shop server (not the real server): the endpoints, one route each, as the
// app's Retrofit interfaces (api/endpoint/*.kt) declare them.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

object ShopRoutes {

    fun install(server: ShopServer) {
        val state = server.state

        // ConfigurationApi: the app start. 426 tells the app it must be upgraded.
        server.route("GET /api/v1/app-configuration/") { request ->
            if (state.upgradeRequired || AppVersions.unsupported(state, request.headers["x-app-version"])) Response(426, ShopState.error("upgrade required"))
            else ok(state.configuration(request.session, "http://${request.headers["host"]}"))
        }

        // DixaApi: the chat's config, the chat server's address the stand-in was handed (404 while none was).
        server.route("GET /api/v1/customer-support/config/") {
            state.chatAddress?.let { ok(buildJsonObject { put("socket_address", it) }) } ?: Response(404, null)
        }

        // ResolveApi: what a link to the shop's site opens.
        server.route("GET /api/v1/resolve-url/") { request ->
            val url = request.query["url"].orEmpty()
            ok(server.orders.resolve(request.session, url) ?: server.perks.resolve(url) ?: state.resolve(url))
        }

        // ComponentsApi: the pages of blocks, and the dismissal of a block (left out of the session's pages after).
        server.route("GET /api/v1/app-components/home/") { request -> page(state, "home", request) }
        server.route("GET /api/v1/app-components/splash-screen/") { request -> page(state, "splash-screen", request) }
        server.route("GET /api/v1/app-components/campaigns/{campaignId}/") { request ->
            state.campaign(request.params["campaignId"]!!, request.session)?.let { ok(it) } ?: Response(404, ShopState.error("no campaign"))
        }
        server.route("POST /api/v1/app-components/dismissals/{id}/") { request ->
            state.dismissed.getOrPut(request.session) { HashSet() } += request.params["id"]!!
            ok(null)
        }

        // ComponentsApi, catalogue: the categories, a category's listing and its further pages.
        server.route("GET /api/v1/app-components/product-categories/") { ok(state.categoriesPage()) }
        server.route("GET /api/v1/app-components/product-categories/{categoryId}/") { request ->
            state.categoryPage(request.session, request.params["categoryId"]!!, request.query["entire_blocks"] == "true")?.let { ok(it) }
                ?: Response(404, ShopState.error("no category"))
        }
        server.route("GET /api/v1/app-components/product-categories/{categoryId}/more/") { request ->
            val excluded = request.query["exclude"].orEmpty().split(',').filter { it.isNotBlank() }.toSet()
            // A dynamic load names every product shown so far: the page starts after them, not at the offset.
            val offset = if (excluded.isEmpty()) request.query["offset"]!!.toInt() else 0
            ok(state.categoryMore(request.session, request.params["categoryId"]!!, offset, excluded,
                own = request.query["own"] == "true"))
        }

        // ProductApi: a product and the products related to it (its category's others).
        server.route("GET /api/v1/products/{productId}/") { request ->
            val product = state.product(request.params["productId"]!!) ?: return@route Response(404, ShopState.error("no product"))
            ok(state.productJson(product, state.quantityInCart(request.session, product.str("id")!!)))
        }
        server.route("GET /api/v1/products/{productId}/related/") { request ->
            val product = state.product(request.params["productId"]!!) ?: return@route Response(404, ShopState.error("no product"))
            ok(buildJsonObject {
                put("results", JsonArray(state.categoryProducts(product.str("categoryId")!!).filter { it != product }
                    .map { state.productJson(it, state.quantityInCart(request.session, it.str("id")!!)) }))
            })
        }

        // SectionListingApi: a page of one section of a listing, filtered and sorted; the cursor is the page number.
        server.route("GET /api/v1/section-listing/{purpose}/{collection_id}/{section_id}/") { request ->
            state.sectionListing(request.session, request.params["purpose"]!!, request.params["collection_id"]!!,
                request.params["section_id"]!!, request.query["sort"], request.query["filters"],
                request.query["size"]?.toInt() ?: 20, request.query["cursor"]?.toInt() ?: 1)?.let { ok(it) }
                ?: Response(404, ShopState.error("no section listing"))
        }

        // CommercialListApi: one of the shop's own lists.
        server.route("GET /api/v1/commercial-lists/{id}/") { request ->
            state.commercialList(request.session, request.params["id"]!!)?.let { ok(it) } ?: Response(404, ShopState.error("no list"))
        }

        // SanityApi and RecipeApi's batch: an editorial page, and the recipes its blocks pick.
        server.route("GET /api/v1/sanity/editorial-pages/{slug}/") { request ->
            state.editorialPage(request.params["slug"]!!)?.let { ok(it) } ?: Response(404, ShopState.error("no page"))
        }
        server.route("GET /api/v1/recipes/batch/basic/") { request ->
            ok(state.recipes(request.query["recipe-ids"].orEmpty().split(',').filter { it.isNotBlank() }))
        }

        // ProductApi, listings: a brand's products, a custom collection ("new", "discounted"), a category's products.
        server.route("GET /api/v1/brands/{brandId}/products/") { request ->
            val brand = state.list("brands").firstOrNull { it.str("id") == request.params["brandId"] }
                ?: return@route Response(404, ShopState.error("no brand"))
            ok(state.productListing(request.session, brand.str("name"), state.list("products").filter { it.str("brand") == brand.str("name") }))
        }
        server.route("GET /api/v1/products/custom/{urlPostFix}/") { request ->
            val custom = state.catalogue["customLists"]?.jsonObject?.get(request.params["urlPostFix"]!!)?.jsonObject
                ?: return@route Response(404, ShopState.error("no such collection"))
            ok(state.productListing(request.session, custom.str("name"), custom["productIds"]!!.jsonArray.mapNotNull { state.product(it.toString()) }))
        }
        server.route("GET /api/v1/product-categories/{categoryId}/products/") { request ->
            val category = state.list("categories").firstOrNull { it.str("id") == request.params["categoryId"] }
                ?: return@route Response(404, ShopState.error("no category"))
            ok(state.productListing(request.session, category.str("name"), state.categoryProducts(category.str("id")!!)))
        }

        // BarcodeApi: the product a scanned or typed code belongs to; an unknown code names none.
        server.route("POST /api/v1/barcodes/check/") { request ->
            val code = request.body!!.jsonObject.str("query")
            ok(buildJsonObject {
                state.list("products").firstOrNull { it.str("barcode") == code }?.let { put("product_id", it.str("id")!!.toInt()) }
            })
        }

        // ForYouApi: the For You tab by section and sort, and its next pages.
        server.route("GET /api/v1/app-components/for-you/") { request ->
            ok(state.forYou(request.session, request.query["sorting_key"], request.query["sort"]))
        }
        server.route("GET /api/v1/app-components/for-you/more/") { request ->
            ok(state.moreProducts(request.session, request.query["tab"]!!, request.query["sort"]!!, request.query["offset"]!!.toInt()))
        }

        // ProductApi, search: a page of one result type, or the mixed overview; the active filters come as
        // "name:value" pairs.
        server.route("GET /api/v1/search/mixed/") { request ->
            val q = request.query
            ok(state.searchMixed(request.session, q["q"].orEmpty(), q["type"], q["page"]!!.toInt(), q["size"]!!.toInt(), q["filters"]))
        }
        server.route("GET /api/v1/search/products/") { request ->
            val q = request.query
            ok(state.searchProducts(request.session, q["q"].orEmpty(), q["page"]!!.toInt(), q["size"]!!.toInt()))
        }

        // CartApi: every change answers with the whole cart after it; a refused change answers 400 and
        // leaves the cart as it was.
        server.route("GET /api/v1/cart/") { request ->
            request.query["grouping"]?.let { state.groupings[request.session] = it }
            ok(state.cartJson(request.session))
        }
        server.route("POST /api/v1/cart/items/") { request ->
            // An item naming a whole shop list (product_list_id, no product nor order) puts that list in the cart.
            request.body!!.jsonArray.map { it.jsonObject }.filter { it.str("product_id") == null && it.str("order_number") == null }
                .forEach { state.addListToCart(request.session, it.str("product_list_id")!!) }
            val changes = request.body.jsonArray.filter { it.jsonObject.str("product_id") != null || it.jsonObject.str("order_number") != null }.flatMap { item ->
                val o = item.jsonObject
                // An order's number adds what is left of each of its products again.
                val order = o.str("order_number")?.let { server.orders.order(request.session, it) }
                if (order != null) {
                    order.lines.keys.filter { order.left(it) > 0 }.map { it to order.left(it) * o.str("quantity")!!.toInt() }
                } else {
                    val line = o.str("product_id")!! + (o.str("from_list_id")?.let { ":$it" } ?: o.str("from_recipe_id")?.let { ":r$it" } ?: "")
                    listOf(line to o.str("quantity")!!.toInt())
                }
            }
            state.changeCart(request.session, changes)
            ok(state.cartJson(request.session))
        }
        server.route("POST /api/v1/cart/lists/{listId}/") { request ->
            state.addListToCart(request.session, request.params["listId"]!!)
            ok(state.cartJson(request.session))
        }
        server.route("POST /api/v1/cart/lists/{listId}/remove/") { request ->
            state.removeListFromCart(request.session, request.params["listId"]!!)
            ok(state.cartJson(request.session))
        }
        server.route("GET /api/v1/cart/validate/") { request -> ok(state.validateCart(request.session)) }
        server.route("POST /api/v1/cart/coupons/") { request ->
            state.claimCoupon(request.session, request.body!!.jsonObject.str("code").orEmpty())
            ok(state.cartJson(request.session))
        }
        server.route("GET /api/v1/cart/items/{productId}/alternatives/") { request ->
            ok(buildJsonObject {
                put("results", JsonArray(state.alternatives(request.params["productId"]!!).map { state.productJson(it, 0) }))
            })
        }
        server.route("GET /api/v1/cart/country-of-origin/") { request -> ok(state.origins(request.session)) }

        // CheckoutApi: recommendations before checkout, and the checkout's own web page.
        server.route("GET /api/v1/checkout/recommendations/") { request ->
            ok(buildJsonObject { put("results", JsonArray(state.recommendations(request.session))) })
        }
        server.route("GET /api/v1/r/checkout/start/") { request ->
            Response(200, null, "text/html", "<html><body><h1>Checkout</h1><p>${state.cartJson(request.session)["total_gross_amount"]} ${state.currency}</p><a href='../complete/'>Pay</a></body></html>")
        }
    }

    private fun page(state: ShopState, name: String, request: Request) =
        state.page(name, request.session)?.let { ok(it) } ?: Response(404, ShopState.error("no page $name"))
}
