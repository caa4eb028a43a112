// Stands in for the app's own API server, which is not here: crash reports, user-activity logs and
// likes, kept as posted. Reports and logs answer with no data: the app reads their answers as
// Respond<Any>, whose data decoder takes nothing else.
package stubs.server

internal fun recordRoutes(server: ApiServer) {
    val s = server.state
    server.route("POST", "crash/add") { c ->
        (fromJson(c.json) as? List<*> ?: refuse("a list of reports is required"))
            .forEach { s.add("crashes", LinkedHashMap((it as Map<*, *>).mapKeys { k -> k.key.toString() })) }
        null
    }
    for (path in listOf("activity/add", "activity/action/add")) server.route("POST", path) { c ->
        val items = fromJson(c.json) as? List<*> ?: refuse("a list of activities is required")
        items.forEach { s.add(path, rec("user_id" to c.user?.get("user_id"), "data" to it, "created_at" to s.now())) }
        null
    }
    server.route("POST", "like/{type}/{id}") { c ->
        val user = me(c)["user_id"]
        val likes = s.list("likes")
        likes.removeAll { it.long("type") == c.long("type") && it.long("target") == c.long("id") && it["user_id"] == user }
        val value = c.int("like")
        if (value > 0) s.add("likes", rec("type" to c.long("type"), "target" to c.long("id"), "user_id" to user, "like" to value))
        rec("like" to value, "like_count" to likes.count { it.long("type") == c.long("type") && it.long("target") == c.long("id") })
    }
}
