// Stands in for the app's own API server, which is not here: contents, categories, users' works
// on contents (metadata), notations, read marks, bookmarks, rates, search, playlists, night
// stories, barcodes, reports and the support messages (contact).
package stubs.server

internal fun contentView(s: State, r: Rec, me: Rec?): Rec {
    val id = r.long("id")
    val shelf = s.list("contents").filter { it.long("_cat") == r.long("_cat") }.sortedBy { it.long("priority") }
    val at = shelf.indexOf(r)
    return LinkedHashMap(r).apply {
        put("rate", s.rate(6, id, me))
        put("comment_count", s.list("comments").count { it.long("_type") == 2L && it.long("_target") == id })
        put("marked", me != null && s.list("bookmarks").any { it.long("content_id") == id && it["user_id"] == me["user_id"] })
        put("prev_id", shelf.getOrNull(at - 1)?.get("id"))
        put("next_id", shelf.getOrNull(at + 1)?.get("id"))
    }
}

private fun metadataView(s: State, m: Rec, me: Rec?): Rec = LinkedHashMap(m).apply {
    val content = s.find("contents", m.long("content_id"))
    put("user", s.author(m["user_id"] as Long?))
    put("userid", m["user_id"])
    put("content_title", content?.get("title"))
    put("content_pic", content?.get("pic"))
    val rate = s.rate(7, m.long("id"), me)
    put("rate", rate["average"]); put("rate_count", rate["count"]); put("my_rate", rate["my_rate"])
}

/** Whether [r] is in the set [sid] of [type] (the app's set type: tags and publisher by the content's tags and relations, other sets by its shelf). */
private fun inSet(r: Rec, type: String?, sid: Long): Boolean = when (type) {
    "tags" -> (r["tags"] as? List<*>).orEmpty().any { (it as Map<*, *>)["id"]?.toString() == sid.toString() }
    "publisher" -> (r["relations"] as? List<*>).orEmpty().any { (it as Map<*, *>)["id"]?.toString() == sid.toString() }
    else -> r.long("_cat") == sid
}

internal fun contentRoutes(server: ApiServer) {
    val s = server.state
    // The paintings footer tab (type 2): the users' paintings on contents.
    s.list("footer") += rec("id" to 8, "title" to "نقاشی‌ها", "type" to 2, "is_home" to 0, "priority" to 6, "color" to "#3F51B5",
        "icon_active" to s.file("tab-paint-on.png"), "icon_inactive" to s.file("tab-paint.png"), "last_change" to s.now())
    val contents = { s.list("contents").sortedBy { it.long("priority") } }
    fun content(id: Long) = s.find("contents", id) ?: refuse("content not found", 404)

    server.route("GET", "content/{id}") { c -> contentView(s, content(c.long("id")), c.user) }
    server.route("*", "content/list") { c ->
        val ignore = c.all("ignore_ids[]").mapNotNull { it.toLongOrNull() }.toSet()
        val types = c.p("ftype")?.split(',')?.mapNotNull { it.trim().toIntOrNull() }?.takeIf { it.isNotEmpty() }
        val onPage = c.p("page_id")?.toLongOrNull()?.let { p ->
            @Suppress("UNCHECKED_CAST")
            s.list("elements").filter { it.long("page_id") == p }.flatMap { it["_refs"] as List<Pair<String, Long>> }
                .filter { it.first == "contents" }.map { it.second }.toSet()
        }
        val inClass = c.p("class_id")?.toLongOrNull()?.let { cl -> s.list("classContents").filter { it.long("class_id") == cl }.map { it.long("content_id") }.toSet() }
        val list = contents().filter { r ->
            r.long("id") !in ignore && (types == null || r.long("type").toInt() in types) &&
                (c.p("sid")?.toLongOrNull()?.let { sid -> inSet(r, c.p("ftype"), sid) } ?: true) &&
                (onPage == null || r.long("id") in onPage) && (inClass == null || r.long("id") in inClass)
        }
        page(list.map { contentView(s, it, c.user) }, c)
    }
    server.route("*", "content/related") { c ->
        val base = content(c.long("cid"))
        page(contents().filter { it.long("_cat") == base.long("_cat") && it !== base }.map { contentView(s, it, c.user) }, c)
    }
    server.route("GET", "content/udc/{id}") { c ->
        content(c.long("id")).also { s.bump(it, "download_count") }.let { rec("download_count" to it["download_count"]) }
    }
    server.route("GET", "items/set/passed/{contentId}/{userId}/{passed}") { c ->
        val u = me(c)
        content(c.long("contentId"))
        val mark = s.list("reads").firstOrNull { it.long("content_id") == c.long("contentId") && it["user_id"] == u["user_id"] }
            ?: s.add("reads", rec("content_id" to c.long("contentId"), "user_id" to u["user_id"])).also { s.bump(u, "read_count") }
        mark["passed"] = c.int("passed"); mark["for_user"] = c.long("userId"); mark["updated_at"] = s.now()
        mark
    }
    server.route("POST", "profile/set/userstudytable") { c ->
        val u = me(c)
        val rows = fromJson(c.json) as? List<*> ?: refuse("a JSON list is required")
        s.list("studyTable").removeAll { it["user_id"] == u["user_id"] }
        rows.filterIsInstance<Map<*, *>>().forEach { row -> s.add("studyTable", rec("user_id" to u["user_id"], "row" to row)) }
        rows.size
    }
    server.route("*", "content/bookmark/{contentId}/{userId}") { c ->
        val u = me(c)
        val id = content(c.long("contentId")).long("id")
        val section = c.int("section")
        val bookmarks = s.list("bookmarks")
        val had = bookmarks.removeAll { it.long("content_id") == id && it["user_id"] == u["user_id"] && it.long("section") == section.toLong() }
        if (!had) s.add("bookmarks", rec("content_id" to id, "user_id" to u["user_id"], "section" to section, "created_at" to s.now()))
        s.bump(u, "bookmark_count", if (had) -1 else 1)
        // The app reads no data from this answer (its data type is a string), so none is sent.
        null
    }
    server.route("*", "content/bookmark/get") { c ->
        val u = me(c)
        val ids = s.list("bookmarks").filter { it["user_id"] == u["user_id"] && (c.p("section") == null || it.long("section") == c.long("section")) }
            .sortedByDescending { it.long("created_at") }.map { it.long("content_id") }
        page(ids.mapNotNull { s.find("contents", it) }.map { contentView(s, it, u) }, c)
    }
    server.route("*", "get/tags") { c ->
        val type = c.p("type")?.let { if (it == "category") "content" else it } // the app asks its content categories as "category"
        page(s.list("categories").filter { type.isNullOrEmpty() || it["type"] == type }.sortedBy { it.long("priority") }, c)
    }

    // Users' works on a content (paintings, recordings, texts): "metadata".
    fun metadataList(c: Call, contentId: Long?): Ok {
        val mine = c.int("my_own") == 1 || c.p("my_own") == "true"
        val u = if (mine) me(c) else c.user
        val list = s.list("metadata").filter { m ->
            (contentId == null || m.long("content_id") == contentId) && (c.p("type") == null || m.long("type") == c.long("type")) &&
                (if (mine) m["user_id"] == u!!["user_id"] else m.long("state") == 1L || m["user_id"] == u?.get("user_id"))
        }.sortedByDescending { it.long("created_at") }
        return page(list.map { metadataView(s, it, u) }, c)
    }
    server.route("POST", "content/metadata") { c -> metadataList(c, null) }
    server.route("POST", "content/metadata/{contentId}") { c -> metadataList(c, content(c.long("contentId")).long("id")) }
    server.route("GET", "content/metadata/{id}") { c ->
        metadataView(s, s.find("metadata", c.long("id")) ?: refuse("not found", 404), c.user)
    }
    server.route("POST", "content/metadata/add/{contentId}") { c ->
        val u = me(c)
        val cid = content(c.long("contentId")).long("id")
        val m = s.add("metadata", rec("content_id" to cid, "user_id" to u["user_id"], "owner" to 1, "type" to c.int("type"),
            "title" to c.p("title"), "desc" to c.p("desc"), "state" to 1, "priority" to 0, "attachments" to mutableListOf<Rec>(),
            "like_count" to 0, "created_at" to s.now()))
        if (c.int("type") == 1) s.bump(u, "painting_count")
        metadataView(s, m, u)
    }
    val attach: (Call) -> Any? = { c ->
        val u = me(c)
        val id = c.p("id")?.toLongOrNull() ?: c.p("metadata_id")?.toLongOrNull() ?: c.p("content_id")?.toLongOrNull() ?: refuse("id is required")
        val m = s.find("metadata", id)?.takeIf { it["user_id"] == u["user_id"] } ?: refuse("not found", 404)
        val file = c.files().firstOrNull() ?: refuse("file is required")
        val url = keepUpload(s, file)
        @Suppress("UNCHECKED_CAST")
        val list = m["attachments"] as MutableList<Rec>
        list += rec("index" to list.size, "uri" to url, "ext" to url.substringAfterLast('.'), "size" to file.bytes.size,
            "length" to (c.p("length")?.toIntOrNull() ?: 0))
        rec("address" to url, "id" to id)
    }
    server.route("POST", "content/metadata/attachment/add") { c -> attach(c) }
    server.route("POST", "content/metadata/attachment/add/{id}") { c -> attach(c) }

    server.route("POST", "notation/get") { c ->
        val mine = c.p("my_own") == "true" || c.p("my_own") == "1"
        val u = if (mine) me(c) else c.user
        val list = s.list("notations").filter {
            (c.long("content_id") == 0L || it.long("content_id") == c.long("content_id")) &&
                (c.long("type") == 0L || it.long("type") == c.long("type")) && (!mine || it["user_id"] == u!!["user_id"])
        }.sortedByDescending { it.long("created_at") }
        page(list.map { n -> LinkedHashMap(n).apply { put("user", s.author(n["user_id"] as Long?)) } }, c)
    }
    server.route("POST", "notation/add") { c ->
        val u = me(c)
        val content = content(c.long("content_id"))
        if (c.p("quote").isNullOrBlank() && c.p("text").isNullOrBlank()) refuse("quote or text is required")
        s.add("notations", rec("type" to c.int("type"), "user_id" to u["user_id"], "content_id" to content["id"],
            "content_title" to content["title"], "content_pic" to content["pic"], "quote" to c.p("quote"), "text" to c.p("text"),
            "comment_count" to 0, "like_count" to 0, "commenting_state" to 1, "created_at" to s.now())).let { LinkedHashMap(it).apply { put("user", s.author(u["user_id"] as Long)) } }
    }
    // Rates (1..5) on any target: type is the app's action id (6 content, 7 metadata, 40 work).
    server.route("POST", "rate/{type}/{target}") { c ->
        val u = me(c)
        val value = c.int("rate").takeIf { it in 1..5 } ?: refuse("rate must be 1..5")
        val rates = s.list("rates")
        rates.removeAll { it.long("target_type") == c.long("type") && it.long("target_id") == c.long("target") && it["user_id"] == u["user_id"] }
        s.add("rates", rec("target_type" to c.long("type"), "target_id" to c.long("target"), "user_id" to u["user_id"], "rate" to value))
        s.rate(c.long("type"), c.long("target"), u)
    }

    fun hits(q: String) = listOf("contents", "campaigns", "competitions").flatMap { l ->
        s.list(l).filter { q.isNotEmpty() && (it["title"]?.toString()?.contains(q, true) == true) }.map { l to it }
    }
    // A picked suggestion sends its item's type and id (SearchViewModel.updateRequest): the answer is that item; a typed query, its hits.
    server.route("POST", "search") { c ->
        val q = c.p("query").orEmpty().trim()
        val type = c.p("type")?.toIntOrNull()?.takeIf { it > 0 }
        val id = c.p("id")?.toLongOrNull()?.takeIf { it > 0 }
        val picked = actionOf.entries.firstOrNull { it.value == type }?.key?.takeIf { id != null }
        val found = if (picked != null) listOfNotNull(s.find(picked, id!!)?.let { picked to it })
            else hits(q).filter { (l, _) -> type == null || actionOf[l] == type }
        s.list("searches") += rec("query" to q, "user_id" to c.user?.get("user_id"), "at" to s.now())
        page(found.map { (l, r) -> pageItem(s, l, r, c.user) }, c)
    }
    server.route("POST", "search/suggestion") { c ->
        hits(c.p("query").orEmpty().trim()).take(10).map { (l, r) -> rec("id" to r["id"], "title" to r["title"], "type" to actionOf[l]) }
    }
    server.route("POST", "get/playlist") { c ->
        val pl = s.find("playlists", c.long("plid")) ?: refuse("playlist not found", 404)
        @Suppress("UNCHECKED_CAST")
        val tracks = (pl["_contents"] as List<Long>).mapNotNull { s.find("contents", it) }.map {
            rec("id" to it["id"], "title" to it["title"], "pic" to it["pic"], "media" to (it["stream"] as? Map<*, *>)?.get("url"), "act" to "6:${it["id"]}")
        }
        LinkedHashMap(pl).apply { put("type", c.p("type")?.toIntOrNull() ?: pl["type"]); put("items", tracks) }
    }
    // The app asks content/fenrania/{offset}/{limit} and plays each story's first mp3/mp4
    // attachment; the stand-in's audio is WAV (the player reads the format from the bytes).
    server.route("GET", "content/fenrania/{offset}/{limit}") { c ->
        val list = s.list("stories").sortedBy { it.long("priority") }
        Ok(list.drop(c.int("offset")).take(c.int("limit", 10)).map { r ->
            LinkedHashMap(r).apply { put("meta_attachments", listOf(rec("name" to r["title"], "ext" to "mp3", "url" to r["audio"]))) }
        }, list.size)
    }
    server.route("GET", "barcode/get/action/{code}") { c ->
        val r = s.list("contents").firstOrNull { it["barcode"] == c.p("code") } ?: refuse("barcode not found", 404)
        rec("id" to r["id"], "action" to "6:${r["id"]}", "title" to r["title"])
    }
    server.route("POST", "report/potentialviolating/byuser") { c ->
        val body = fromJson(c.json) as? Map<*, *> ?: refuse("a JSON report is required")
        // No data: the app reads this answer as Respond<Any>.
        s.add("reports", rec("report" to body, "user_id" to c.user?.get("user_id"), "created_at" to s.now())).let { null }
    }
    server.route("GET", "redirect") { c -> Redirect(c.p("url") ?: refuse("url is required")) }
    // HLS streams (the app's FetchApi, `hls/fetch` [url]: what an "hls:" link names, an address or a
    // file name here): the playlist address, the stream's AES key encrypted with the app's secret key
    // (Base64) and its IV (hex), made the first time a stream is asked for and kept. The app's secret
    // key is not here (this build's is empty), so the key's ciphertext is random bytes of its size.
    server.route("POST", "hls/fetch") { c ->
        val url = c.p("url")?.takeIf { it.isNotBlank() } ?: refuse("url is required")
        fun random(n: Int) = ByteArray(n).also { java.security.SecureRandom().nextBytes(it) }
        s.list("hlsStreams").firstOrNull { it["_url"] == url } ?: s.add("hlsStreams", rec("_url" to url,
            "name" to if ("://" in url) url else s.file(url), "ciphertext" to java.util.Base64.getEncoder().encodeToString(random(32)),
            "salt" to java.util.HexFormat.of().formatHex(random(16))))
    }

    // Support messages (contact): the caller's own thread.
    fun contactView(r: Rec) = LinkedHashMap(r).apply { put("user", s.author(r["user_id"] as Long?)) }
    server.route("POST", "contact/get") { c ->
        val u = me(c)
        page(s.list("contacts").filter { it["user_id"] == u["user_id"] }.sortedByDescending { it.long("created_at") }.map(::contactView), c)
    }
    server.route("POST", "contact/add") { c ->
        val u = me(c)
        val text = c.p("text")?.takeIf { it.isNotBlank() } ?: refuse("text is required")
        val parent = c.p("replyto")?.toLongOrNull()?.let { s.find("contacts", it) }
        contactView(s.add("contacts", rec("user_id" to u["user_id"], "body" to text, "parent" to parent?.let { rec("id" to it["id"], "body" to it["body"]) },
            "created_at" to s.now(), "updated_at" to s.now())))
    }
    fun ownContact(c: Call) = s.find("contacts", c.long("postid"))?.takeIf { it["user_id"] == me(c)["user_id"] } ?: refuse("not found", 404)
    server.route("POST", "contact/edit/post") { c ->
        ownContact(c).apply { put("body", c.p("text") ?: refuse("text is required")); put("updated_at", s.now()) }.let(::contactView)
    }
    server.route("POST", "contact/del/post") { c -> s.list("contacts").remove(ownContact(c)) }
}
