// Stands in for the app's own API server, which is not here: the donate page, the payment page of a
// subscription and discount codes on a product. Payments always answer unpaid: the payment page is
// the order's pay/{id} page, and only a test's ApiServer.markPaid(orderId) marks an order paid.
package stubs.server

internal fun subscribeDonateRoutes(server: ApiServer) {
    val s = server.state

    // The subscription products carry what the subscription list's entries need (days, pricing).
    for (p in s.list("products").filter { it["type"] == "subscription" }) {
        p.putIfAbsent("days", p["duration_days"] ?: 30)
        p.putIfAbsent("desc", null)
        p.putIfAbsent("created_at", s.now())
        p.putIfAbsent("pricing", rec("title" to p["title"], "desc" to null, "pic_product" to p["pic"], "price" to p["price"],
            "show_price" to p["price"], "currency_unit" to p["currency_unit"], "product_code" to p["product_code"]))
    }
    if (s.list("donates").isEmpty()) s.add("donates", rec("title" to "حمایت از ما", "description" to "با کمک شما محتوای تازه می‌سازیم.",
        "pic" to s.file("donate.png"), "video" to null, "extra_pic" to listOf<String>(),
        "amounts" to listOf(rec("title" to "10,000 تومان", "value" to 10000), rec("title" to "50,000 تومان", "value" to 50000))))

    fun payOrder(c: Call, kind: String, title: Any?, price: Long): Rec {
        val o = s.add("orders", rec("user_id" to me(c)["user_id"], "kind" to kind, "status" to State.ORDER_OPEN,
            "items" to mutableListOf(rec("id" to s.nextId(), "title" to title, "price" to price, "number" to 1L)),
            "_percent" to 0L, "currency_unit" to "تومان", "created_at" to s.now()))
        return rec("order_id" to o["id"], "payment_url" to "${s.base}pay/${o["id"]}", "paid" to false)
    }

    server.route("GET", "donate") { c ->
        c.p("id")?.let { s.find("donates", c.long("id")) ?: refuse("donate not found", 404) } ?: s.list("donates").first()
    }
    server.route("POST", "subscription/pay") { c ->
        val p = s.find("products", c.long("subscription_id"))?.takeIf { it["type"] == "subscription" } ?: refuse("subscription not found", 404)
        payOrder(c, "subscription", p["title"], p.long("price"))
    }
    // The pricing of a product with a discount code applied.
    server.route("POST", "purchase/offcode") { c ->
        val p = s.list("products").firstOrNull { it["product_code"] == c.p("product_code") } ?: refuse("product not found", 404)
        val d = s.list("discounts").firstOrNull { it["code"] == c.p("off_code") } ?: refuse("invalid off code")
        val price = p.long("price")
        val off = price * d.long("percent") / 100
        rec("title" to p["title"], "desc" to null, "pic_product" to p["pic"], "price" to price, "show_price" to price - off, "off" to off,
            "currency_unit" to p["currency_unit"], "product_code" to p["product_code"])
    }
}
