// Stands in for the app's own API server, which is not here: the donate page (the donation itself
// is ShopRoutes' add/donation, which answers unpaid).
package stubs.server

internal fun subscribeDonateRoutes(server: ApiServer) {
    val s = server.state

    if (s.list("donates").isEmpty()) s.add("donates", rec("title" to "حمایت از ما", "description" to "با کمک شما محتوای تازه می‌سازیم.",
        "pic" to s.file("donate.png"), "video" to null, "extra_pic" to listOf<String>(),
        "amounts" to listOf(rec("title" to "10,000 تومان", "value" to 10000), rec("title" to "50,000 تومان", "value" to 50000))))

    // One donate by id, or the current one.
    server.route("GET", "donate") { c ->
        c.p("id")?.let { s.find("donates", c.long("id")) ?: refuse("donate not found", 404) } ?: s.list("donates").first()
    }
}
