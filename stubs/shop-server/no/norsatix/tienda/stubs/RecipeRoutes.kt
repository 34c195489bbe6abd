// Part of the stand-in shop server (not the real server): the recipe endpoints, one route each, as the
// app's RecipeApi declares them, and the saved dinners the recipes tab asks ShopListApi for.
package no.norsatix.tienda.stubs

object RecipeRoutes {

    /** Installs the routes over a new [RecipeState] of [server]'s shop, and returns that state. */
    fun install(server: ShopServer): RecipeState {
        val recipes = RecipeState(server.state)
        val anonymous = Response(401, ShopState.error("not signed in"))
        fun route(spec: String, handler: (Request) -> Response) =
            server.route(spec) { request -> if (recipes.down) Response(503, ShopState.error("recipes are down")) else handler(request) }

        // The plans of the week and the tag groups (the recipes tab).
        route("GET /api/v1/recipes/plans/current/") { request -> ok(kotlinx.serialization.json.JsonObject(recipes.plans(request.session) + server.state.pageExtras(request.session))) }
        route("GET /api/v1/recipe-tags/groups/") { ok(recipes.tagGroups()) }

        // Paged lists: all, a plan's, a tag's, the user's liked and purchased ones; "next" names the next page.
        fun list(kind: String, key: (Request) -> String?) = { request: Request ->
            recipes.listIds(kind, key(request), request.session)?.let { ids ->
                ok(recipes.page(request.path, ids, request.query["page"]?.toInt() ?: 1, request.query["size"]?.toInt() ?: 6, request.session))
            } ?: anonymous
        }
        route("GET /api/v1/recipes/plans/current/{slug}/paginated/", list("plan") { it.params["slug"] })
        route("GET /api/v1/recipe-tags/{recipeTag}/recipes/", list("tag") { it.params["recipeTag"] })
        route("GET /api/v1/recipes/likes/", list("likes") { null })
        route("GET /api/v1/recipes/purchased/", list("purchased") { null })
        route("GET /api/v1/recipes/", list("all") { null })

        // A recipe for the portions asked (its default without), the like toggle, an ingredient's alternatives.
        route("GET /api/v1/recipes/{recipeId}/") { request ->
            recipes.detail(request.params["recipeId"]!!.toInt(), request.query["portions"]?.toInt(), request.session)?.let { ok(it) }
                ?: Response(404, ShopState.error("no recipe"))
        }
        route("POST /api/v1/recipes/{recipeId}/like-toggle/") { request ->
            recipes.toggleLike(request.params["recipeId"]!!.toInt(), request.session)?.let { ok(it) } ?: anonymous
        }
        route("GET /api/v1/recipes/{recipeId}/change/{ingredientId}/") { request ->
            ok(recipes.alternatives(request.params["recipeId"]!!.toInt(), request.params["ingredientId"]!!))
        }

        // The saved dinners the recipes tab shows are the lists store's dinner lists (ShopListRoutes).
        return recipes
    }
}
