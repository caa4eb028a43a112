// Stands in for the app's own API server, which is not here: the payment part of the app's
// OrderRepository: subscription and single purchases (with off codes), market purchases, the wallet
// (charge packages, charging, gift codes, its history), the user's bills and transactions, and the
// comments on shop products. Payments always answer unpaid: a charge, a subscription or a purchase
// is an order that only a test's ApiServer.markPaid(orderId) marks paid; a market purchase can't be
// checked here, so it is refused.
package stubs.server

/** A product's price as the app's Pricing: state 1 (to pay), or 50 (paid) once [u] bought it. */
internal fun State.pricing(p: Rec, u: Rec?, price: Long = p.long("price")) = rec(
    "title" to p["title"], "desc" to p["desc"], "pic_product" to p["pic"], "price" to p.long("price"), "show_price" to price,
    "off" to p.long("price") - price, "currency_unit" to "toman", "product_code" to p["product_code"], "direct_payment" to 1,
    "state" to if (u != null && bought(u, p)) 50 else 1)

/** True once one of [u]'s orders holding product [p] is paid. */
internal fun State.bought(u: Rec, p: Rec): Boolean = list("orders").any { o ->
    o["user_id"] == u["user_id"] && o["_paid"] == true && (o["items"] as List<*>).any { (it as Rec).long("product_id") == p.long("id") }
}

internal fun paymentRoutes(server: ApiServer) {
    val s = server.state
    s.list("walletCharges") += listOf(10000L, 50000L, 100000L).mapIndexed { i, amount ->
        rec("id" to 1471L + i, "title" to "شارژ ${amount / 1000} هزار تومانی", "price" to amount, "product_code" to "wallet-$amount")
    }
    s.list("giftCodes") += rec("id" to 1481, "code" to "GIFT5000", "amount" to 5000)

    @Suppress("UNCHECKED_CAST")
    fun items(o: Rec) = o["items"] as MutableList<Rec>
    fun mine(c: Call) = me(c).let { u -> s.list("orders").filter { it["user_id"] == u["user_id"] } }
    fun total(o: Rec) = items(o).sumOf { it.long("price") * it.long("number") }
    /** A new unpaid order of one line; the answer names its payment page. */
    fun unpaid(u: Rec, kind: String, title: Any?, amount: Long, productId: Long? = null): Rec {
        val o = s.add("orders", rec("user_id" to u["user_id"], "kind" to kind, "status" to State.ORDER_OPEN,
            "items" to mutableListOf(rec("id" to s.nextId(), "product_id" to productId, "title" to title, "price" to amount, "number" to 1L)),
            "_percent" to 0L, "currency_unit" to "toman", "created_at" to s.now()))
        return rec("order_id" to o["id"], "payment_url" to "${s.base}pay/${o["id"]}", "paid" to false)
    }
    fun byCode(code: String?) = s.list("products").firstOrNull { it["product_code"] == code } ?: refuse("product not found", 404)

    server.route("POST", "subscription/pay") { c ->
        val p = s.find("products", c.long("subscription_id"))?.takeIf { it["type"] == "subscription" } ?: refuse("subscription not found", 404)
        unpaid(me(c), "subscription", p["title"], p.long("price"), p.long("id"))
    }
    // The price of a product with a discount code applied; an unknown code is refused.
    server.route("POST", "purchase/offcode") { c ->
        val p = byCode(c.p("product_code"))
        val d = s.list("discounts").firstOrNull { it["code"] == c.p("off_code")?.trim() } ?: refuse("کد تخفیف درست نیست")
        s.pricing(p, c.user, p.long("price") * (100 - d.long("percent")) / 100)
    }
    server.route("POST", "purchase/market") { refuse("market purchase could not be verified") }

    server.route("GET", "wallet/charges") { c ->
        s.list("walletCharges").map { w -> rec("id" to w["id"], "title" to w["title"], "pricing" to s.pricing(w, null), "created_at" to 0) }
    }
    server.route("POST", "wallet/charge") { c ->
        val amount = c.long("amount").takeIf { it > 0 } ?: refuse("amount is required")
        unpaid(me(c), "wallet", "wallet charge", amount)
    }
    // A gift code adds its credit once per user; the answer is the new balance.
    server.route("POST", "wallet/giftcode") { c ->
        val u = me(c)
        val g = s.list("giftCodes").firstOrNull { it["code"] == c.p("code")?.trim() } ?: refuse("کد هدیه درست نیست")
        if (s.list("walletBills").any { it["user_id"] == u["user_id"] && it["_gift"] == g["id"] }) refuse("این کد قبلا استفاده شده است")
        u["wallet_amount"] = u.long("wallet_amount") + g.long("amount")
        s.add("walletBills", rec("user_id" to u["user_id"], "_gift" to g["id"], "title" to g["code"], "amount" to g.long("amount"),
            "typechange" to 1, "created_at" to s.now()))
        rec("amount" to u["wallet_amount"], "current_unit" to "toman")
    }
    // The wallet's history: gift codes and paid charges (type 1).
    server.route("GET", "wallet/bills") { c ->
        val u = me(c)
        val charges = mine(c).filter { it["kind"] == "wallet" && it["_paid"] == true }
            .map { rec("id" to it["id"], "title" to "wallet charge", "amount" to total(it), "typechange" to 1, "created_at" to (it["paid_at"] ?: it["created_at"])) }
        page((s.list("walletBills").filter { it["user_id"] == u["user_id"] } + charges).sortedByDescending { it.long("created_at") }, c)
    }
    // Every order the user started but a still-empty cart; pay_stt 2 once paid, else 1 (pending).
    server.route("GET", "user/bills") { c ->
        page(mine(c).filter { items(it).isNotEmpty() }.sortedByDescending { it.long("created_at") }.map { o ->
            rec("id" to o["id"], "title" to items(o).first()["title"], "purchase_id" to o["id"].toString(), "price" to total(o),
                "pay_date" to (o["paid_at"] ?: o["created_at"]), "pay_stt" to if (o["_paid"] == true) 2 else 1,
                "order_type" to o["kind"].let { if (it == "subscription") 1 else if (it == "wallet") 2 else 4 },
                "product" to emptyList<Any>())
        }, c)
    }
    server.route("GET", "user/transactions") { c ->
        mine(c).filter { items(it).isNotEmpty() && (it["kind"] != "cart" || it.long("status") != State.ORDER_OPEN.toLong()) }
            .sortedByDescending { it.long("created_at") }.map { o ->
                rec("order_id" to o["id"], "title" to items(o).first()["title"], "type" to if (o["kind"] == "cart") "physical" else o["kind"],
                    "purchased_at" to (o["paid_at"] ?: o["created_at"]), "order_status" to o["status"],
                    "price" to rec("total_price" to total(o), "total_payment" to total(o), "currency_unit" to "toman"))
            }
    }

    server.route("GET", "shop/products/{id}/comments") { c ->
        page(s.list("productComments").filter { it.long("_product") == c.long("id") }.sortedByDescending { it.long("commented_at") }, c)
    }
    server.route("POST", "shop/products/{id}/comments") { c ->
        val u = me(c)
        val p = s.find("products", c.long("id")) ?: refuse("product not found", 404)
        val text = c.p("comment")?.takeIf { it.isNotBlank() } ?: refuse("comment is required")
        val anonymous = c.p("anonymous") == "1"
        s.bump(p, "comment_count")
        s.add("productComments", rec("_product" to p["id"], "comment" to text, "commented_at" to s.now(), "purchased" to s.bought(u, p),
            "status" to 0, "user" to rec("id" to if (anonymous) 0L else u["user_id"], "name" to (if (anonymous) "" else c.p("name") ?: u["first_name"] ?: ""),
                "avatar" to if (anonymous) null else u["avatar"])))
    }
}
