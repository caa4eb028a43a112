// Stands in for the app's own API server, which is not here: the main page's stories row (the app's
// data.sync.ContentRepository: content/stories, content/stories/{id}/like, content/stories/{id}/seen,
// paths the app's code names nowhere else, chosen in its style). Each user's likes and seen marks
// are kept as posted; the home page (id 1) carries the row's settings so the main page shows it.
package stubs.server

internal fun storyRoutes(server: ApiServer) {
    val s = server.state
    s.list("storyRow") += (1..3).map { i ->
        rec("id" to 800L + i, "title" to "داستانک $i", "content" to "داستانی کوتاه", "label" to if (i == 1) "تازه" else null,
            "picture" to s.file("storyrow-${800 + i}.png"), "media" to rec("url" to s.file("storyrow-${800 + i}.mp4"), "live" to (i == 3)),
            "view" to 0, "priority" to i)
    }
    s.find("pages", 1)?.put("story", rec("show" to rec("type" to "fade_scale")))

    fun marked(list: String, id: Long, me: Rec?) = me != null && s.list(list).any { it.long("story_id") == id && it["user_id"] == me["user_id"] }
    fun view(r: Rec, me: Rec?): Rec = LinkedHashMap(r).apply {
        put("like", s.list("storyLikes").count { it.long("story_id") == r.long("id") })
        put("i_liked", marked("storyLikes", r.long("id"), me))
        put("seen", marked("storySeen", r.long("id"), me))
    }
    fun story(c: Call) = s.find("storyRow", c.long("id")) ?: refuse("story not found", 404)

    server.route("GET", "content/stories") { c -> Ok(s.list("storyRow").sortedBy { it.long("priority") }.map { view(it, c.user) }) }
    server.route("POST", "content/stories/{id}/like") { c ->
        val r = story(c)
        val user = me(c)["user_id"]
        s.list("storyLikes").removeAll { it.long("story_id") == r.long("id") && it["user_id"] == user }
        if (c.int("like") > 0) s.list("storyLikes") += rec("story_id" to r.long("id"), "user_id" to user)
        view(r, c.user)
    }
    server.route("POST", "content/stories/{id}/seen") { c ->
        val r = story(c)
        if (!marked("storySeen", r.long("id"), me(c))) {
            s.list("storySeen") += rec("story_id" to r.long("id"), "user_id" to c.user!!["user_id"])
            s.bump(r, "view")
        }
        view(r, c.user)
    }
}
