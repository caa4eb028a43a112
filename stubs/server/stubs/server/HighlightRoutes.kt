// Stands in for the app's own API server, which is not here: the EPUB reader's highlights, kept per
// user and book as uploaded (a deleted one is dropped) and listed back for a book.
package stubs.server

private val highlightFields = listOf("content_id", "page", "page_link", "start_position", "end_position", "text", "created_at")

internal fun highlightRoutes(server: ApiServer) {
    val s = server.state
    fun view(r: Rec): Rec = LinkedHashMap(r).apply { remove("_user") }

    server.route("GET", "epub/highlight/{bookId}") { c ->
        val u = me(c)
        s.list("highlights").filter { it["_user"] == u["user_id"] && it.long("content_id") == c.long("bookId") }
            .sortedByDescending { it.long("created_at") }.map(::view)
    }
    // Answers each uploaded highlight with the id it is kept under (its client_id as sent).
    server.route("POST", "epub/highlight") { c ->
        val u = me(c)
        val rows = fromJson(c.json) as? List<*> ?: refuse("a JSON list is required")
        rows.map { row ->
            val h = row as? Map<*, *> ?: refuse("highlights must be objects")
            val answer = rec(); h.forEach { (k, v) -> answer[k.toString()] = v }
            val id = (h["id"] as? Number)?.toLong() ?: 0L
            val kept = s.list("highlights").firstOrNull { it.long("id") == id && id != 0L && it["_user"] == u["user_id"] }
            if ((h["is_deleted"] as? Number)?.toInt() == 1) {
                if (kept != null) s.list("highlights").remove(kept)
            } else {
                val r = kept ?: s.add("highlights", rec("_user" to u["user_id"]))
                highlightFields.forEach { r[it] = h[it] }
                answer["id"] = r["id"]
            }
            answer
        }
    }
}
