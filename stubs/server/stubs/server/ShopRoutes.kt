// Stands in for the app's own API server, which is not here: shop categories and products, the
// user's orders and addresses, discounts, store purchases and donations. Payments always answer
// unpaid: only a test's ApiServer.markPaid(orderId) marks an order paid.
package stubs.server

internal fun shopRoutes(server: ApiServer) {
    val s = server.state
    // The shop categories' footer tab (type 13).
    s.list("footer") += rec("id" to 7, "title" to "فروشگاه", "type" to 13, "is_home" to 0, "priority" to 5, "color" to "#3F51B5",
        "icon_active" to s.file("tab-shop-on.png"), "icon_inactive" to s.file("tab-shop.png"), "last_change" to s.now())

    @Suppress("UNCHECKED_CAST")
    fun items(o: Rec) = o["items"] as MutableList<Rec>
    fun itemView(i: Rec) = LinkedHashMap(i).apply { put("price", rec("price" to i.long("price"), "currency_unit" to "toman")) }
    fun view(o: Rec): Rec {
        val price = items(o).sumOf { it.long("price") * it.long("number") }
        val off = price * o.long("_percent") / 100
        return LinkedHashMap(o).apply {
            put("price", rec("total_price" to price, "total_sale_price" to price - off, "total_payment" to price - off, "currency_unit" to "toman"))
            put("items", items(o).map { itemView(it) }); put("paid", o["_paid"] == true)
            put("address", o["address_id"]?.let { s.find("addresses", (it as Number).toLong()) })
        }
    }
    fun newOrder(u: Rec, kind: String) = s.add("orders", rec("user_id" to u["user_id"], "kind" to kind, "status" to State.ORDER_OPEN,
        "items" to mutableListOf<Rec>(), "_percent" to 0L, "currency_unit" to "toman", "created_at" to s.now()))
    fun openOrder(u: Rec) = s.list("orders").lastOrNull { it["user_id"] == u["user_id"] && it["kind"] == "cart" && it.long("status") == 0L }
        ?: newOrder(u, "cart")
    fun order(c: Call, key: String = "id") = s.find("orders", c.long(key))?.takeIf { it["user_id"] == me(c)["user_id"] } ?: refuse("order not found", 404)
    fun open(o: Rec) = o.also { if (it.long("status") != State.ORDER_OPEN.toLong()) refuse("order is closed") }
    fun product(id: Long) = s.find("products", id) ?: refuse("product not found", 404)
    fun addItem(o: Rec, p: Rec, number: Int) {
        val line = items(o).firstOrNull { it["product_id"] == p.long("id") }
            ?: rec("id" to s.nextId(), "product_id" to p.long("id"), "title" to p["title"], "pic" to p["pic"], "price" to p["price"], "number" to 0L)
                .also { items(o) += it }
        line["number"] = line.long("number") + number
    }
    fun payUrl(o: Rec) = rec("order_id" to o["id"], "url" to "${s.base}pay/${o["id"]}", "payment_url" to "${s.base}pay/${o["id"]}",
        "direct_url" to "${s.base}pay/${o["id"]}", "purchased" to (o["_paid"] == true), "paid" to (o["_paid"] == true))

    server.route("GET", "shop/categories") { c -> page(s.list("categories").filter { it["type"] == "shop" }, c) }
    server.route("*", "shop/products") { c ->
        page(s.list("products").filter { c.p("category_id") == null || it.long("_cat") == c.long("category_id") }, c)
    }
    server.route("GET", "shop/products/{id}") { c -> product(c.long("id")).let { LinkedHashMap(it).apply { put("price", rec("price" to it.long("price"), "currency_unit" to "toman")) } } }
    server.route("GET", "subscription/list") { c -> page(s.list("products").filter { it["type"] == "subscription" }.map { p ->
        rec("id" to p["id"], "title" to p["title"], "pic" to p["pic"], "days" to p["duration_days"], "direct_payment" to 1,
            "pricing" to s.pricing(p, c.user), "created_at" to 0) }, c) }

    server.route("GET", "shop/order") { c -> view(openOrder(me(c))) }
    server.route("POST", "shop/order/items") { c ->
        val o = openOrder(me(c))
        addItem(o, product(c.long("product_id")), c.int("number", 1).coerceAtLeast(1))
        itemView(items(o).first { it["product_id"] == c.long("product_id") }).apply { put("order", view(o)) }
    }
    server.route("GET", "shop/orders") { c ->
        val u = me(c)
        page(s.list("orders").filter { it["user_id"] == u["user_id"] }.sortedByDescending { it.long("created_at") }.map(::view), c)
    }
    server.route("GET", "shop/orders/{id}") { c -> view(order(c)) }
    server.route("GET", "shop/orders/{id}/status") { c -> order(c).let { rec("id" to it["id"], "status" to it["status"], "paid" to (it["_paid"] == true)) } }
    // Quantity of one line; 0 removes it.
    server.route("POST", "shop/orders/{id}/items/{item}") { c ->
        val o = open(order(c))
        val line = items(o).firstOrNull { it.long("id") == c.long("item") } ?: refuse("item not found", 404)
        val number = c.int("number", 0)
        if (number <= 0) items(o).remove(line) else line["number"] = number.toLong()
        if (number <= 0) view(o) else itemView(line).apply { put("order", view(o)) }
    }
    server.route("POST", "shop/orders/{id}/cancel") { c -> view(open(order(c)).apply { put("status", State.ORDER_CANCELED) }) }
    server.route("POST", "shop/orders/{id}/discount") { c ->
        val o = open(order(c))
        val code = c.p("code")?.trim()
        if (code.isNullOrEmpty()) o["_percent"] = 0L
        else o["_percent"] = (s.list("discounts").firstOrNull { it["code"] == code } ?: refuse("کد تخفیف درست نیست")).long("percent")
        o["discount_code"] = code
        view(o)
    }
    server.route("POST", "shop/orders/{id}/address") { c ->
        val o = open(order(c))
        val a = s.find("addresses", c.long("address_id"))?.takeIf { it["user_id"] == o["user_id"] } ?: refuse("address not found", 404)
        o["address_id"] = a["id"]
        view(o)
    }
    server.route("POST", "shop/orders/{id}/pay") { c ->
        // A paid order answers purchased.
        val o = order(c).let { if (it["_paid"] == true) it else open(it) }
        if (items(o).isEmpty()) refuse("order is empty")
        payUrl(o)
    }
    // The payment page: there is no gateway here, so it only says the order is unpaid.
    server.route("GET", "pay/{id}") { c ->
        val o = s.find("orders", c.long("id")) ?: refuse("order not found", 404)
        val paid = o["_paid"] == true
        Raw("<html><body><p>order ${o["id"]}: ${if (paid) "paid" else "unpaid"}</p></body></html>".toByteArray(), "text/html; charset=utf-8")
    }

    server.route("GET", "user/addresses") { c -> val u = me(c); s.list("addresses").filter { it["user_id"] == u["user_id"] } }
    // The fields the app's address form posts (PostableUserAddress, snake_case), kept under its names.
    val addressKeys = listOf("state", "city", "address", "building", "unit", "postal_code", "name", "mobile", "is_user_recipient")
    fun fill(a: Rec, f: Map<String, String>) = a.apply { addressKeys.forEach { k -> f[k]?.let { put(k, it) } } }
    server.route("POST", "user/addresses") { c ->
        val f = c.fields()
        if (f["address"].isNullOrBlank()) refuse("address is required")
        s.add("addresses", fill(rec("user_id" to me(c)["user_id"]), f))
    }
    server.route("POST", "user/addresses/{id}") { c ->
        val a = s.find("addresses", c.long("id"))?.takeIf { it["user_id"] == me(c)["user_id"] } ?: refuse("address not found", 404)
        fill(a, c.fields() - "id")
    }

    // Store purchase of one product: an order that stays unpaid until markPaid.
    server.route("POST", "purchase/order") { c ->
        val p = s.list("products").firstOrNull { it["product_code"] == c.p("product_code") } ?: refuse("product not found", 404)
        val o = newOrder(me(c), "purchase").also { addItem(it, p, 1) }
        rec("order_id" to o["id"], "product_code" to p["product_code"], "price" to p["price"], "title" to p["title"], "paid" to false, "payment_url" to "${s.base}pay/${o["id"]}")
    }
    server.route("POST", "purchase/confirm") { c ->
        val o = order(c, "order_id")
        if (o["_paid"] != true) refuse("پرداخت انجام نشده است")
        rec("order_id" to o["id"], "product_code" to c.p("product_code"), "paid" to true)
    }
    server.route("POST", "add/donation") { c ->
        val amount = c.p("amount")?.toLongOrNull()?.takeIf { it > 0 } ?: refuse("amount is required")
        val o = newOrder(me(c), "donation")
        items(o) += rec("id" to s.nextId(), "title" to "donation", "price" to amount, "number" to 1L)
        payUrl(o)
    }
}
