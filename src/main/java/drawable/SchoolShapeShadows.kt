package drawable

/** Setter forms of ShapeBuilder's shadow, as the school list rows call them. */
fun ShapeBuilder.setShadowOffset(px: Number) { shadowOffset = px }

fun ShapeBuilder.setShadowColor(value: Int) { shadowColor = value }

/** Scales the alpha of the shadow color set so far by [alpha] (0..1). */
fun ShapeBuilder.setShadowAlpha(alpha: Float) {
    val color = shadowColor
    val a = ((color ushr 24) * alpha.coerceIn(0f, 1f)).toInt()
    shadowColor = (a shl 24) or (color and 0xFFFFFF)
}

/** Shadow type 0 draws no shadow; any other type keeps the drop shadow the builder draws. */
fun ShapeBuilder.setShadowType(type: Int) {
    if (type == 0) shadowRadius = 0f
}
