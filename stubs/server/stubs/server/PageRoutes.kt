// Stands in for the app's own API server, which is not here: footer tabs, page configs, pages
// with their elements and items, notices, tips, about, media guides and page media uploads.
package stubs.server

/** Action ids of the app's `act` strings ("<action>:<id>") per record list. */
internal val actionOf = mapOf("contents" to 6, "campaigns" to 10, "competitions" to 11, "categories" to 7, "pages" to 1,
    "lessons" to 20, "slides" to 21, "banners" to 22, "courses" to 69, "products" to 71, "gameLevels" to 70)

/** One record as a page item (the app's PageItem shape). */
internal fun pageItem(s: State, list: String, r: Rec, me: Rec?): Rec {
    val action = actionOf[list] ?: 0
    return rec("id" to r["id"], "title" to r["title"], "desc" to (r["desc"] ?: r["description"]), "pic" to r["pic"],
        "act" to "$action:${r["id"]}", "type" to (r["type"] as? Number ?: 0), "item_type" to action, "stream" to r["stream"],
        "rate" to (s.rate(action.toLong(), r.long("id"), me)["average"]), "priority" to (r["priority"] ?: 0),
        "progress" to if (me != null && s.list("reads").any { it.long("content_id") == r.long("id") && it["user_id"] == me["user_id"] && it.long("passed") == 1L }) 100 else 0,
        "pricing" to r["pricing"], "rel_id" to r["id"])
}

private fun element(s: State, el: Rec, me: Rec?, items: List<Rec>? = null, total: Int? = null): Rec {
    @Suppress("UNCHECKED_CAST")
    val refs = items ?: (el["_refs"] as List<Pair<String, Long>>).mapNotNull { (l, id) -> s.find(l, id)?.let { pageItem(s, l, it, me) } }
    return rec("fid" to el["id"], "id" to el["id"], "page_id" to el["page_id"], "title" to el["title"], "act" to el["act"],
        "config_id" to el["config_id"], "view_type" to el["view_type"], "priority" to el["priority"],
        "total_count" to (total ?: refs.size), "item_count" to refs.size, "e_all_pic" to el["e_all_pic"], "items" to refs)
}

private fun pageWith(page: Rec, body: List<Rec>) = rec("id" to page["id"], "type" to page["type"], "header" to page["header"],
    "page_config" to rec("bg_color" to "#FFFFFF", "padding" to "0,0,0,0"), "body" to body, "story" to page["story"])

internal fun pageRoutes(server: ApiServer) {
    val s = server.state

    server.route("GET", "get/pages") { Ok(s.list("footer").sortedBy { it.long("priority") }) }
    // Page element configs changed after last_change (all of them without it).
    server.route("*", "get/pageconfigs") { c ->
        val since = c.long("last_change")
        s.list("pageConfigs").filter { it.long("last_change") > since }
    }
    fun page(c: Call, offset: Int, limit: Int): Rec {
        val page = s.find("pages", c.long("id")) ?: refuse("page not found", 404)
        val els = s.list("elements").filter { it.long("page_id") == page.long("id") }.sortedBy { it.long("priority") }
        val to = if (limit <= 0) els.size else (offset + limit).coerceAtMost(els.size)
        return pageWith(page, els.subList(offset.coerceAtMost(els.size), to).map { element(s, it, c.user) })
    }
    server.route("*", "get/page/{id}") { c -> page(c, 0, 0) }
    server.route("*", "get/page/{id}/{offset}/{limit}") { c -> page(c, c.int("offset"), c.int("limit")) }
    // A category shelf shown as a page: one element holding one slice of its contents.
    server.route("*", "get/shelf/aspage/{id}/{offset}/{limit}") { c ->
        val cat = s.find("categories", c.long("id")) ?: refuse("shelf not found", 404)
        val contents = s.list("contents").filter { it.long("_cat") == cat.long("id") }
        val slice = contents.drop(c.int("offset")).take(c.int("limit").takeIf { it > 0 } ?: contents.size)
        val el = rec("id" to cat["id"], "page_id" to cat["id"], "title" to cat["title"], "config_id" to 12, "view_type" to 3)
        pageWith(rec("id" to cat["id"], "type" to 0), listOf(element(s, el, c.user, slice.map { pageItem(s, "contents", it, c.user) }, contents.size)))
    }
    server.route("*", "get/notifs") { c ->
        val since = c.long("last_time")
        val type = c.p("mtype")?.toLongOrNull()
        val list = s.list("notices").filter { it.long("created_at") > since && (type == null || it["_mtype"] == null || it.long("_mtype") == type) }
        page(list.sortedByDescending { it.long("created_at") }, c)
    }
    server.route("GET", "get/tips") { s.list("tips").sortedBy { it.long("priority") }.map { rec("id" to it["id"], "pic" to it["pic"], "question" to it["title"], "answer" to it["desc"]) } }
    server.route("GET", "get/about") {
        rec("id" to 1, "title" to "ماهک", "description" to "قصه، کتاب و بازی برای کودکان", "pic" to s.file("about.png"),
            "version" to "2.14.3", "site" to s.base, "mail" to "support@localhost")
    }
    server.route("GET", "media-guides") { s.list("guides") }

    // Page media of a record (owner type is an action id): setmedia keeps the upload as its picture.
    val listOfAction = actionOf.entries.associate { it.value to it.key }
    server.route("POST", "mng/{owner}/{item}/{media}/{cid}/{iid}/setmedia") { c ->
        me(c)
        val file = c.files().firstOrNull() ?: refuse("file is required")
        val url = keepUpload(s, file)
        listOfAction[c.int("owner")]?.let { l -> s.find(l, c.long("cid"))?.put(c.p("media")!!, url) }
        rec("address" to url)
    }
    server.route("*", "mng/{owner}/{item}/{media}/{cid}/{iid}/removemedia") { c ->
        me(c)
        val r = listOfAction[c.int("owner")]?.let { s.find(it, c.long("cid")) } ?: refuse("item not found", 404)
        r.remove(c.p("media")!!) != null
    }
}
