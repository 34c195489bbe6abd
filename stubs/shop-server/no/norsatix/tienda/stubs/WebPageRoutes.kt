// Part of the stand-in shop server (not the real server): the web pages the app shows in its web view.
// A site page no screen of the app shows (the data file's `site` pages) with links the web view hands on
// (tel:, mailto:) and buttons that call the app's script bridge; the checkout's last page, which pays the
// session's cart as an order, links its PDF receipt and closes the web view, naming the post-shopping survey.
package no.norsatix.tienda.stubs

import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

object WebPageRoutes {

    private fun html(title: String, body: String) =
        Response(200, null, "text/html", "<html><head><title>$title</title></head><body><h1>$title</h1>$body</body></html>")

    /** A button that posts [function] with [params] to the app's bridge. */
    private fun bridge(label: String, function: String, params: String = "{}") =
        "<button onclick='AndroidMessageHandler.postMessage(JSON.stringify({function: \"$function\", params: $params}))'>$label</button>"

    fun install(server: ShopServer) {
        server.route("GET /api/v1/r/checkout/complete/") { request ->
            val order = server.orders.pay(request.session)
            val survey = server.surveys.postShoppingId()?.let { ", json_url: \"/api/v1/surveys/$it/detail/basic/\"" }.orEmpty()
            html("Order ${order.number}", "<p>Thank you, order ${order.number} is placed.</p>" +
                "<p><a href='/api/v1/r/orders/${order.number}/receipt.pdf'>Receipt (PDF)</a></p>" + bridge("Done", "close", "{inclusive: true$survey}"))
        }
        server.route("GET /api/v1/r/orders/{number}/receipt.pdf") { request ->
            Response(200, null, "application/pdf", server.orders.receipt(server.orders.orders.first { it.number == request.params["number"] }))
        }
        server.route("GET /{page}/") { request ->
            val page = request.params["page"]!!
            val type = server.state.catalogue["site"]!!.jsonObject["pages"]!!.jsonObject[page]?.jsonPrimitive?.content
                ?: return@route Response(404, null, "text/html", "<html><body>No page /$page</body></html>")
            html(page.replaceFirstChar { it.uppercase() }, "<p>The shop's $type page.</p>" +
                "<p><a href='tel:+4712345678'>Call us</a> <a href='mailto:help@shop.test?subject=Question'>Mail us</a> " +
                "</p>" +
                bridge("Reload", "refresh") + bridge("Back", "back"))
        }
    }
}
