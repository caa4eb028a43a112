package com.norletor.mahak.view.auth

import drawable.ShapeBuilder

/** Stroke of the auth form fields: [colorRes] is a color resource (ThemeResIds.fieldStroke). */
fun ShapeBuilder.resolveColorAttr(colorRes: Int) {
    strokeColor = colorRes
}
