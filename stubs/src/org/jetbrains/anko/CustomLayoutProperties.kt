// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
package org.jetbrains.anko

import android.view.ViewGroup

/** LayoutParams size: as big as the parent. */
val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

/** LayoutParams size: as big as the content. */
val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

var ViewGroup.MarginLayoutParams.margin: Int
    get() = noGetter("margin")
    set(value) = setMargins(value, value, value, value)

var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = noGetter("horizontalMargin")
    set(value) {
        leftMargin = value
        rightMargin = value
    }

var ViewGroup.MarginLayoutParams.verticalMargin: Int
    get() = noGetter("verticalMargin")
    set(value) {
        topMargin = value
        bottomMargin = value
    }
