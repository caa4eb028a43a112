// Stands in for the app's own API server, which is not here: campaigns and the works users send
// to them (rates, approval, winners), and competitions with their questions, answers and winners.
package stubs.server

/** Rate target type of works (the type the app's campaign view models rate works with). */
private const val WORK = 8L

internal fun campaignRoutes(server: ApiServer) {
    val s = server.state

    fun work(r: Rec, me: Rec?): Rec = LinkedHashMap(r).apply {
        val rate = s.rate(WORK, r.long("id"), me)
        put("user", s.users[r["user_id"]]); put("rate", rate); put("score", rate["score"])
        put("description", r["description"] ?: r["desc"])
    }
    fun worksOf(campaign: Long) = s.list("works").filter { it.long("campaign_id") == campaign }
    fun campaign(id: Long) = s.find("campaigns", id) ?: refuse("campaign not found", 404)
    fun winners(parent: Long, title: Any?, pics: Any?, list: List<Rec>) = rec("id" to parent, "parent_id" to parent,
        "winner_title" to title, "pics" to listOfNotNull(pics), "winners" to list)

    server.route("POST", "campaign") { c ->
        val onPage = c.p("page_id")?.toLongOrNull()?.let { p ->
            @Suppress("UNCHECKED_CAST")
            s.list("elements").filter { it.long("page_id") == p }.flatMap { it["_refs"] as List<Pair<String, Long>> }
                .filter { it.first == "campaigns" }.map { it.second }.toSet()
        }
        page(s.list("campaigns").filter { onPage == null || it.long("id") in onPage }.sortedByDescending { it.long("created_at") }, c)
    }
    server.route("GET", "campaign-v2/{id}") { c ->
        LinkedHashMap(campaign(c.long("id"))).apply { put("work_count", worksOf(c.long("id")).count { it.long("publish_state") == 2L }) }
    }
    server.route("GET", "campaign/work/{id}") { c -> work(s.find("works", c.long("id")) ?: refuse("work not found", 404), c.user) }
    // Category 1: the caller's own works, 2: best rated first, 4: works awaiting review (publish state 1; reviewers only),
    // else all published ones (publish state 2), newest first.
    server.route("POST", "campaign/works/{campaignId}/{category}/{offset}/{limit}") { c ->
        campaign(c.long("campaignId"))
        val all = worksOf(c.long("campaignId"))
        val list = when (c.int("category")) {
            1 -> me(c).let { u -> all.filter { it["user_id"] == u["user_id"] } }.sortedByDescending { it.long("created_at") }
            2 -> all.filter { it.long("publish_state") == 2L }.sortedByDescending { s.rate(WORK, it.long("id"), null)["average"] as Float }
            4 -> all.filter { it.long("publish_state") == 1L && (c.user?.long("user_level") ?: 0L) >= 2L }.sortedByDescending { it.long("created_at") }
            else -> all.filter { it.long("publish_state") == 2L }.sortedByDescending { it.long("created_at") }
        }
        page(list.map { work(it, c.user) }, c.int("offset"), c.int("limit"))
    }
    // Winners are the best-rated works once the result date has passed; none before.
    server.route("GET", "campaign/winners/{id}") { c ->
        val camp = campaign(c.long("id"))
        val done = s.now() >= camp.long("result_date")
        val best = if (!done) emptyList() else worksOf(camp.long("id")).filter { it.long("publish_state") == 2L }
            .map { it to s.rate(WORK, it.long("id"), null) }.filter { (it.second["count"] as Int) > 0 }
            .sortedByDescending { it.second["average"] as Float }.take(3)
        winners(camp.long("id"), camp["title"], camp["winner_pic"], best.map { (w, _) ->
            rec("id" to w["id"], "description" to w["title"], "user" to s.author(w["user_id"] as Long?), "work" to w["url"]) })
    }
    // A work sent to an open campaign (multipart: file, campaign_id, title, description).
    val upload: (Call) -> Any? = { c ->
        val u = me(c)
        val camp = campaign(c.p("campaign_id")?.toLongOrNull() ?: c.long("campaignid"))
        if (s.now() !in camp.long("starts_at")..camp.long("expires_at")) refuse("campaign is not open")
        val file = c.files().firstOrNull() ?: refuse("file is required")
        val url = keepUpload(s, file)
        s.bump(u, "campaign_count")
        work(s.add("works", rec("campaign_id" to camp["id"], "user_id" to u["user_id"], "title" to c.p("title"),
            "description" to (c.p("description") ?: c.p("desc")), "type" to camp["work_type"], "url" to url,
            "pic" to if (file.type?.startsWith("image") == true) url else camp["pic"], "publish_state" to 1, "created_at" to s.now())), u)
    }
    server.route("POST", "campaign/file") { c -> upload(c) }
    server.route("GET", "mng/item/approve/{item}/{group}/{code}") { c ->
        if (me(c).long("user_level") < 2) refuse("not allowed", 403)
        val w = s.find("works", c.long("group")) ?: refuse("work not found", 404)
        w["publish_state"] = c.int("code")
        work(w, c.user)
    }

    fun competition(id: Long) = s.find("competitions", id) ?: refuse("competition not found", 404)
    @Suppress("UNCHECKED_CAST")
    fun questions(comp: Rec) = (comp["_questions"] as List<Long>).mapNotNull { s.find("questions", it) }
    fun answersOf(comp: Long, user: Any?) = s.list("answers").firstOrNull { it.long("competition_id") == comp && it["user_id"] == user }

    server.route("POST", "competition") { c -> page(s.list("competitions").sortedByDescending { it.long("created_at") }, c) }
    server.route("GET", "competition/{id}") { c -> competition(c.long("id")) }
    server.route("GET", "competition/question/{id}") { c -> questions(competition(c.long("id"))) }
    server.route("POST", "competition/answer") { c ->
        val u = me(c)
        val body = fromJson(c.json) as? Map<*, *> ?: refuse("a JSON answer is required")
        val comp = competition((body["id"] as? Number)?.toLong() ?: refuse("id is required"))
        if (s.now() > comp.long("expire_date")) refuse("competition has ended")
        val ids = questions(comp).map { it.long("id") }.toSet()
        val answers = (body["answers"] as? List<*>).orEmpty().filterIsInstance<Map<*, *>>()
            .filter { (it["id"] as? Number)?.toLong() in ids }.map { rec("id" to (it["id"] as Number).toLong(), "value" to it["value"]?.toString()) }
        answersOf(comp.long("id"), u["user_id"])?.let { s.list("answers").remove(it) }
        s.add("answers", rec("competition_id" to comp["id"], "user_id" to u["user_id"], "answers" to answers, "created_at" to s.now()))
        // No data: CompetitionApi.submitAnswer reads the answer as Respond<Any>, whose data decoder
        // (app.serialization.AnySerializer) takes nothing else.
        null
    }
    server.route("GET", "competition/get/user/answer/{id}") { c ->
        answersOf(competition(c.long("id")).long("id"), me(c)["user_id"])?.get("answers") ?: emptyList<Any>()
    }
    // Winners: everyone who answered every question right, once the result date has passed.
    server.route("GET", "competition/winners/{id}") { c ->
        val comp = competition(c.long("id"))
        val qs = questions(comp)
        val right = if (s.now() < comp.long("result_date")) emptyList() else s.list("answers").filter { a ->
            a.long("competition_id") == comp.long("id") && qs.all { q ->
                (a["answers"] as List<*>).any { (it as Map<*, *>)["id"] == q.long("id") && it["value"] == q["_answer"] }
            }
        }
        winners(comp.long("id"), comp["title"], comp["winner_pic"], right.map { a ->
            rec("id" to a["id"], "description" to comp["title"], "user" to s.author(a["user_id"] as Long?)) })
    }
}
