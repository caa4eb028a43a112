// Stands in for the app's own API server, which is not here: the course purchase calls of the LMS
// part (app.order LmsOrderRequests): a course's product with an order opened for it, discount codes
// on that order, paying it by link and the check before a market purchase. Payments always answer
// unpaid: only a test's ApiServer.markPaid(orderId) marks the order paid.
package stubs.server

internal fun lmsPurchaseRoutes(server: ApiServer) {
    val s = server.state

    fun product(code: String?) = s.list("products").firstOrNull { it["product_code"] == code } ?: refuse("product not found", 404)
    @Suppress("UNCHECKED_CAST")
    fun items(o: Rec) = o["items"] as MutableList<Rec>
    /** The user's open order for [p], or a new one holding it. */
    fun orderFor(u: Rec, p: Rec) = s.list("orders").lastOrNull { o ->
        o["user_id"] == u["user_id"] && o["kind"] == "course" && o["_paid"] != true && items(o).any { it.long("product_id") == p.long("id") }
    } ?: s.add("orders", rec("user_id" to u["user_id"], "kind" to "course", "status" to State.ORDER_OPEN,
        "items" to mutableListOf(rec("id" to s.nextId(), "product_id" to p.long("id"), "title" to p["title"], "price" to p.long("price"), "number" to 1L)),
        "_percent" to 0L, "currency_unit" to "toman", "created_at" to s.now()))
    fun order(c: Call) = s.find("orders", c.long("order_id"))?.takeIf { it["user_id"] == me(c)["user_id"] } ?: refuse("order not found", 404)
    fun salePrice(o: Rec) = items(o).sumOf { it.long("price") * it.long("number") } * (100 - o.long("_percent")) / 100
    fun price(o: Rec, p: Rec) = rec("price" to p.long("price"), "currency_unit" to "toman",
        "sale_price" to if (o.long("_percent") > 0) salePrice(o) else null)

    server.route("GET", "purchase/product") { c ->
        val p = product(c.p("product_code"))
        val o = orderFor(me(c), p)
        rec("code" to p["product_code"], "order_id" to o["id"], "title" to p["title"], "pic" to p["pic"], "description" to p["desc"],
            "price" to price(o, p), "payment" to rec("type" to "direct"))
    }
    server.route("POST", "purchase/discount") { c ->
        val o = order(c)
        val d = s.list("discounts").firstOrNull { it["code"] == c.p("discount_code") } ?: refuse("کد تخفیف معتبر نیست")
        o["_percent"] = d.long("percent")
        rec("price" to rec("sale_price" to salePrice(o)))
    }
    server.route("POST", "purchase/discount/cancel") { c ->
        val o = order(c)
        o["_percent"] = 0L
        rec("order_id" to o["id"])
    }
    server.route("POST", "purchase/pay") { c ->
        val o = order(c)
        rec("purchased" to (o["_paid"] == true), "direct_url" to "${s.base}pay/${o["id"]}")
    }
    server.route("POST", "purchase/check") { c ->
        val o = order(c)
        rec("purchased" to (o["_paid"] == true), "dynamic_discount_token" to null)
    }
}
