// Stands in for the app's own API server, which is not here: the management calls of the app's
// MediaApi (app.media): the records a school or user keeps by kind (campaigns, contents, lessons,
// slides), and the elements and items of the pages they manage (add, change, order, publish,
// remove). What is changed here is what get/page (PageRoutes.kt) then shows.
package stubs.server

import kotlinx.serialization.json.JsonNull

internal fun mediaRoutes(server: ApiServer) {
    val s = server.state
    val listOfAction = actionOf.entries.associate { it.value to it.key }

    @Suppress("UNCHECKED_CAST")
    fun body(c: Call): Rec = fromJson(c.json) as? Rec ?: refuse("a JSON object is required")
    @Suppress("UNCHECKED_CAST")
    fun rows(c: Call): List<Rec> = (fromJson(c.json) as? List<*>)?.map { it as? Rec ?: refuse("rows must be objects") }
        ?: refuse("a JSON array is required")

    // Kept records: kind is an action id, owner the school's or user's id.
    fun kind(c: Call) = listOfAction[c.int("kind")] ?: refuse("unknown kind ${c.p("kind")}")
    fun owned(c: Call) = s.list(kind(c)).filter { it.long("_owner") == c.long("owner") }

    server.route("GET", "mng/{kind}/{owner}/list/{offset}/{limit}") { c ->
        me(c)
        page(owned(c).sortedByDescending { it.long("created_at") }, c.int("offset"), c.int("limit"))
    }
    // id 0 adds a record; another id changes the owner's record with that id.
    server.route("POST", "mng/{kind}/{owner}/save") { c ->
        me(c)
        val r = body(c)
        val old = r.long("id").takeIf { it != 0L }?.let { id -> owned(c).firstOrNull { it.long("id") == id } ?: refuse("not found", 404) }
        if (old != null) old.apply { putAll(r) }
        else s.add(kind(c), r.apply {
            remove("id"); put("_owner", c.long("owner"))
            if (long("created_at") == 0L) put("created_at", s.now())
        })
    }
    server.route("POST", "mng/{kind}/{owner}/{item}/delete") { c ->
        me(c)
        val r = owned(c).firstOrNull { it.long("id") == c.long("item") } ?: refuse("not found", 404)
        s.list(kind(c)).remove(r)
        rec("id" to r["id"])
    }

    // Pages: elements (the "elements" list) hold their items in _items (item_id, item_type,
    // publish_state, hot_state, priority); _refs, what get/page shows, is the published ones in order.
    fun elements(page: Long) = s.list("elements").filter { it.long("page_id") == page }.sortedBy { it.long("priority") }
    fun element(page: Long, id: Long) = elements(page).firstOrNull { it.long("id") == id } ?: refuse("element not found", 404)
    @Suppress("UNCHECKED_CAST")
    fun items(el: Rec): MutableList<Rec> = el.getOrPut("_items") {
        (el["_refs"] as? List<Pair<String, Long>>).orEmpty().mapIndexedTo(ArrayList()) { i, (l, id) ->
            rec("item_id" to id, "item_type" to (actionOf[l] ?: 0), "publish_state" to 1, "hot_state" to 0, "priority" to i)
        }
    } as MutableList<Rec>
    fun sync(el: Rec) {
        el["_refs"] = items(el).filter { it.long("publish_state") == 1L }.sortedBy { it.long("priority") }
            .mapNotNull { i -> listOfAction[i.long("item_type").toInt()]?.let { it to i.long("item_id") } }
        s.find("pages", el.long("page_id"))?.put("last_change", s.now())
    }
    fun record(i: Rec) = listOfAction[i.long("item_type").toInt()]?.let { s.find(it, i.long("item_id")) }
    fun item(el: Rec, id: Long, type: Long?) = items(el).firstOrNull { it.long("item_id") == id && (type == null || it.long("item_type") == type) }
    // The app's ElementItem shape; title, desc and pic are sent even when empty.
    fun itemView(el: Rec, i: Rec): Rec? = record(i)?.let { r ->
        rec("id" to r["id"], "title" to (r["title"] ?: JsonNull), "desc" to (r["desc"] ?: r["description"] ?: JsonNull),
            "pic" to (r["pic"] ?: JsonNull), "parent_id" to el["id"], "act" to "${i["item_type"]}:${r["id"]}", "class_id" to el["id"],
            "publish_state" to i["publish_state"], "hot_state" to i["hot_state"], "priority" to i["priority"], "item_type" to i["item_type"])
    }
    fun pageItems(el: Rec, me: Rec?) = items(el).sortedBy { it.long("priority") }.mapNotNull { i ->
        record(i)?.let { pageItem(s, listOfAction.getValue(i.long("item_type").toInt()), it, me).apply { put("publish_state", i["publish_state"]) } }
    }
    // The app's PageElementWithItems shape.
    fun elementView(el: Rec, me: Rec?): Rec = LinkedHashMap(el).apply {
        val shown = pageItems(el, me)
        put("fid", el["id"]); put("items", shown); put("total_count", shown.size); put("item_count", shown.size)
        put("title", el["title"] ?: JsonNull); put("e_all_pic", el["e_all_pic"] ?: JsonNull); putIfAbsent("config_id", 0)
    }

    server.route("GET", "mng/page/{page}/elements/{type}/{offset}/{limit}") { c ->
        me(c)
        val type = c.long("type")
        page(elements(c.long("page")).filter { type == 0L || it.long("type") == type }.map { elementView(it, c.user) },
            c.int("offset"), c.int("limit"))
    }
    // id 0 adds an element (and the page, the first time); another id changes that element.
    server.route("POST", "mng/page/element") { c ->
        me(c)
        val r = body(c).apply { remove("items"); remove("fid"); remove("lang") }
        val pageId = r.long("page_id").takeIf { it != 0L } ?: refuse("page_id is required")
        if (s.find("pages", pageId) == null) s.add("pages", rec("id" to pageId, "type" to 0, "last_change" to s.now()))
        val old = r.long("id").takeIf { it != 0L }?.let { element(pageId, it) }
        val el = old?.apply { putAll(r) } ?: s.add("elements", r.apply {
            remove("id")
            if (long("priority") == 0L) put("priority", elements(pageId).size + 1)
        })
        sync(el)
        elementView(el, c.user)
    }
    server.route("POST", "mng/page/{page}/elements/{element}/delete") { c ->
        me(c)
        val el = element(c.long("page"), c.long("element"))
        s.list("elements").remove(el)
        s.find("pages", c.long("page"))?.put("last_change", s.now())
        rec("id" to el["id"])
    }
    server.route("POST", "mng/page/{page}/elements/order") { c ->
        me(c)
        rows(c).map { row ->
            element(c.long("page"), row.long("element_id")).apply { put("priority", row.long("position")); sync(this) }
        }.map { rec("id" to it["id"], "priority" to it["priority"]) }
    }
    server.route("POST", "mng/page/elements/publish") { c ->
        me(c)
        val r = body(c)
        val el = element(r.long("page_id"), r.long("element_id"))
        el["publish_state"] = r.long("publish_state")
        sync(el)
        elementView(el, c.user)
    }

    server.route("GET", "mng/page/{page}/{element}/items/{offset}/{limit}") { c ->
        me(c)
        val el = element(c.long("page"), c.long("element"))
        page(items(el).sortedBy { it.long("priority") }.mapNotNull { itemView(el, it) }, c.int("offset"), c.int("limit"))
    }
    // Adds PageItemRel rows (id, type = the item's action id); answers all the element's items.
    server.route("POST", "mng/page/{page}/elements/{element}/items/add/{type}") { c ->
        me(c)
        val el = element(c.long("page"), c.long("element"))
        el.putIfAbsent("type", c.int("type"))
        for (row in rows(c)) {
            val add = rec("item_id" to row.long("id"), "item_type" to row.long("type"), "publish_state" to 1, "hot_state" to 0,
                "priority" to (row.long("priority").takeIf { it != 0L } ?: items(el).size.toLong()))
            record(add) ?: refuse("item ${row["id"]} not found", 404)
            if (item(el, add.long("item_id"), add.long("item_type")) == null) items(el) += add
        }
        sync(el)
        pageItems(el, c.user)
    }
    server.route("POST", "mng/page/{page}/elements/{element}/items/{item}/remove") { c ->
        me(c)
        val el = element(c.long("page"), c.long("element"))
        val i = item(el, c.long("item"), c.p("item_type")?.toLongOrNull()) ?: refuse("item not found", 404)
        items(el).remove(i)
        sync(el)
        rec("id" to i["item_id"])
    }
    server.route("POST", "mng/page/items/publish") { c ->
        me(c)
        val r = body(c)
        val el = element(r.long("page_id"), r.long("element_id"))
        val i = item(el, r.long("item_id"), r.long("item_type")) ?: refuse("item not found", 404)
        i["publish_state"] = when (r["action"]) { "publish" -> 1; "unpublish" -> 0; else -> refuse("action must be publish or unpublish") }
        sync(el)
        itemView(el, i)
    }
    server.route("POST", "mng/page/{page}/items/order") { c ->
        me(c)
        rows(c).map { row ->
            val el = element(c.long("page"), row.long("element_id"))
            val i = item(el, row.long("item_id"), row.long("item_type")) ?: refuse("item not found", 404)
            i["priority"] = row.long("position")
            sync(el)
            itemView(el, i)
        }
    }
    // The item's hot state in every element of the page that holds it.
    server.route("POST", "mng/page/{page}/items/{item}/hot") { c ->
        me(c)
        val type = c.p("item_type")?.toLongOrNull()
        val hits = elements(c.long("page")).flatMap { el -> listOfNotNull(item(el, c.long("item"), type)?.let { el to it }) }
        if (hits.isEmpty()) refuse("item not found", 404)
        hits.mapNotNull { (el, i) -> i["hot_state"] = c.long("hot_state"); itemView(el, i) }
    }
}
