// Stands in for the API routes of the profile edit screen that AccountRoutes lacks: the regions of
// the area picker and the areas of each region (app.storage2.CacheStore).
package stubs.server

internal fun profileRoutes(server: ApiServer) {
    val s = server.state
    // An area record: id, name, and the id of its region (0 for a region itself).
    if (s.list("areas").isEmpty()) s.list("areas") += listOf(
        rec("id" to 1L, "name" to "منطقه ۱", "parent" to 0L), rec("id" to 2L, "name" to "منطقه ۲", "parent" to 0L),
        rec("id" to 11L, "name" to "ناحیه ۱", "parent" to 1L), rec("id" to 12L, "name" to "ناحیه ۲", "parent" to 1L),
        rec("id" to 21L, "name" to "ناحیه ۱", "parent" to 2L),
    )
    fun areasOf(parent: Long) = s.list("areas").filter { it.long("parent") == parent }.map { rec("id" to it["id"], "name" to it["name"]) }
    server.route("GET", "area/list") { areasOf(0L) }
    server.route("GET", "area/list/{id}") { c ->
        val id = c.long("id")
        if (s.list("areas").none { it.long("id") == id && it.long("parent") == 0L }) refuse("region not found", 404)
        areasOf(id)
    }
}
