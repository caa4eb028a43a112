// Stands in for the app's own API server, which is not here: comments (text, replies, voice) on
// any target, kept and listed back newest first.
package stubs.server

/** Comment types that name a record (its commenting state and comment count are kept). */
private val commentTargets = mapOf(1L to "contents", 2L to "notations", 6L to "campaigns", 10L to "campaigns", 11L to "competitions")

/**
 * Contents use the content screen's codes (ContentCommentsUI.updateState): 0 open, 1 no comments, 2 read only, 3 read only
 * until commenting_expire (seconds) has passed. Campaigns and competitions are open at 0 only, as their screens show the
 * comment button (ActivityCampaignUI, ActivityCompetitionUI); the other targets are closed at 0.
 */
private fun closed(type: Long, owner: Rec): Boolean = when (type) {
    1L -> when (owner.long("commenting_state")) {
        1L, 2L -> true
        3L -> (owner["commenting_expire"] as? Number)?.toLong()?.let { it >= System.currentTimeMillis() / 1000 } ?: false
        else -> false
    }
    6L, 10L, 11L -> owner.long("commenting_state") != 0L
    else -> owner.long("commenting_state") == 0L
}

internal fun commentRoutes(server: ApiServer) {
    val s = server.state

    fun view(r: Rec): Rec {
        val parent = r["_parent"]?.let { s.find("comments", (it as Number).toLong()) }
        return LinkedHashMap(r).apply {
            put("user", s.users[r["user_id"]])
            put("parent", parent?.let { rec("id" to it["id"], "text" to it["text"], "user" to s.users[it["user_id"]]) })
            putIfAbsent("updated_at", r["created_at"])
            putIfAbsent("like_count", 0)
        }
    }

    fun post(c: Call, type: Long, target: Long, parent: Long?, text: String?, voice: Part?): Rec {
        val u = me(c)
        if (text.isNullOrBlank() && voice == null) refuse("text is required")
        val owner = commentTargets[type]?.let { s.find(it, target) ?: refuse("target not found", 404) }
        if (owner != null && closed(type, owner)) refuse("commenting is closed")
        if (parent != null && s.find("comments", parent)?.takeIf { it.long("_target") == target } == null) refuse("comment not found", 404)
        val r = s.add("comments", rec("_type" to type, "_target" to target, "_parent" to parent, "user_id" to u["user_id"],
            "text" to text, "created_at" to s.now()))
        if (voice != null) { r["voice"] = keepUpload(s, voice); r["voice_length"] = c.p("length")?.toLongOrNull() ?: 0L }
        s.bump(owner, "comment_count")
        s.bump(u, "comment_count")
        return view(r)
    }

    server.route("GET", "comment/{type}/{target}/{start}/{count}") { c ->
        val list = s.list("comments").filter { it.long("_type") == c.long("type") && it.long("_target") == c.long("target") }
            .sortedWith(compareByDescending<Rec> { it.long("created_at") }.thenByDescending { it.long("id") })
        page(list.map(::view), c.int("start"), c.int("count"))
    }
    // Adding and editing answer with no data: CommentApi reads these answers as Respond<Any?>,
    // whose data decoder (app.serialization.AnySerializer) takes nothing else.
    server.route("POST", "comment/add/{type}/{target}") { c -> post(c, c.long("type"), c.long("target"), null, c.p("text"), null).let { null } }
    server.route("POST", "comment/add/{type}/{target}/{parent}") { c ->
        post(c, c.long("type"), c.long("target"), c.long("parent"), c.p("text"), null).let { null }
    }
    server.route("POST", "comment/edit/{type}/{id}") { c ->
        val r = s.find("comments", c.long("id"))?.takeIf { it.long("_type") == c.long("type") } ?: refuse("comment not found", 404)
        if (r["user_id"] != me(c)["user_id"]) refuse("not your comment", 403)
        r["text"] = c.p("text")?.takeIf { it.isNotBlank() } ?: refuse("text is required")
        r["updated_at"] = s.now()
        null
    }
    val voice: (Call) -> Any? = { c ->
        val file = c.files().firstOrNull() ?: refuse("file is required")
        val target = c.p("target")?.toLongOrNull() ?: c.long("target_id")
        post(c, c.long("type"), target, c.p("reply_id")?.toLongOrNull()?.takeIf { it > 0 }, c.p("text"), file)
    }
    server.route("POST", "comment/voice/{type}") { c -> voice(c) }
    server.route("POST", "comment/voice/{type}/{target}") { c -> voice(c) }
}
