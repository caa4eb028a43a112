// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko

import android.content.Context
import android.util.TypedValue

/** The colour the current theme gives [attribute]; a colour resource it points at is resolved. */
fun Context.colorAttr(attribute: Int): Int {
    val value = TypedValue()
    require(theme.resolveAttribute(attribute, value, true)) { "Attribute $attribute is not set in the theme" }
    return if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) value.data
    else getColor(value.resourceId)
}
