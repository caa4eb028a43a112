// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
// Write-only view properties: each stands for a setter of the view, and one that has nothing
// to give back throws when read.
package org.jetbrains.anko

import android.util.TypedValue
import android.view.View
import android.widget.TextView

internal fun noGetter(name: String): Nothing =
    throw UnsupportedOperationException("Property '$name' can only be set")

var View.padding: Int
    get() = noGetter("padding")
    set(value) = setPadding(value, value, value, value)

var View.horizontalPadding: Int
    get() = noGetter("horizontalPadding")
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

var View.verticalPadding: Int
    get() = noGetter("verticalPadding")
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

var View.leftPadding: Int
    get() = paddingLeft
    set(value) = setPadding(value, paddingTop, paddingRight, paddingBottom)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.rightPadding: Int
    get() = paddingRight
    set(value) = setPadding(paddingLeft, paddingTop, value, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

/** Background colour taken from a colour resource. */
var View.backgroundColorResource: Int
    get() = noGetter("backgroundColorResource")
    set(value) = setBackgroundColor(context.getColor(value))

/** Text colour taken from a colour resource. */
var TextView.textColorResource: Int
    get() = noGetter("textColorResource")
    set(value) = setTextColor(context.getColor(value))

/** Text size taken from a dimension resource, in pixels. */
var TextView.textSizeDimen: Int
    get() = noGetter("textSizeDimen")
    set(value) = setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(value))

/** Text appearance style resource. */
var TextView.textAppearance: Int
    get() = noGetter("textAppearance")
    set(value) = setTextAppearance(value)
