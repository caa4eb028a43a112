package app.hotspot

/**
 * One game-map item position in screen pixels, parsed from a page config's item coordinates; a
 * missing width or height means the config's own item size.
 */
data class Hotspot(val x: Float, val y: Float, val width: Int?, val height: Int?)
