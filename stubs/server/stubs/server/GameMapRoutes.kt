// Stands in for the app's own API server, which is not here: the game map's data (a footer tab of
// type 11 showing a map page, its level page, the config with background picture and item
// coordinates), the map pictures at full width, and the help page (Navigator.openHelp).
package stubs.server

internal fun gameMapRoutes(server: ApiServer) {
    val s = server.state
    val t = s.now()
    // Map pictures are 1080 px wide (the width GameMapBitmaps cuts tiles from), square (e_ratio 1).
    server.route("*", "files/map/{name}") { c -> Raw(png(c.p("name")!!.hashCode(), 1080), "image/png") }
    // i_coord: "x,y[,w,h]" per item in a 1080 px wide space, ";" between items.
    s.list("pageConfigs") += rec("id" to 14, "e_view_type" to 3, "i_view_type" to 1, "e_bg_pic" to "${s.base}files/map/map-5.png",
        "e_ratio" to 1.0, "e_fit_type" to 0, "i_coord" to "120,160;560,420;300,800,240,240", "i_media_width" to 200,
        "i_media_height" to 200, "i_is_zoomable" to true, "i_max_zoom" to 3.0, "i_min_zoom" to 1.0, "last_change" to t)
    s.list("gameLevels") += rec("id" to 6, "title" to "مرحلهٔ یک", "desc" to "نقشهٔ مرحله", "pic" to s.file("level-6.png"))
    s.list("elements") += listOf(
        rec("id" to 51, "page_id" to 5, "title" to "نقشهٔ بازی", "config_id" to 14, "view_type" to 3, "priority" to 1,
            "_refs" to listOf("contents" to 101L, "contents" to 102L, "gameLevels" to 6L)),
        rec("id" to 61, "page_id" to 6, "title" to "مرحلهٔ یک", "config_id" to 14, "view_type" to 3, "priority" to 1,
            "_refs" to listOf("contents" to 103L, "contents" to 104L)),
    )
    // The header's title is what the map's toolbar shows.
    s.list("pages") += listOf(rec("id" to 5, "type" to 0, "title" to "نقشهٔ بازی", "header" to rec("title" to "نقشهٔ بازی"), "last_change" to t),
        rec("id" to 6, "type" to 0, "title" to "مرحلهٔ یک", "header" to rec("title" to "مرحلهٔ یک"), "last_change" to t))
    s.list("footer") += rec("id" to 5, "title" to "بازی", "type" to 11, "is_home" to 0, "priority" to 4, "color" to "#3F51B5",
        "icon_active" to s.file("tab-map-on.png"), "icon_inactive" to s.file("tab-map.png"), "last_change" to t)

    // The help page lists the tips the app shows.
    server.route("GET", "help") {
        val body = s.list("tips").sortedBy { it.long("priority") }.joinToString("") { "<h3>${it["title"]}</h3><p>${it["desc"]}</p>" }
        Raw("<html><head><meta charset=\"utf-8\"></head><body dir=\"rtl\">$body</body></html>".toByteArray(), "text/html; charset=utf-8")
    }
}
