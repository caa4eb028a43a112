package dsl

import android.view.ViewGroup

// The two layout sizes, as values and as calls, under the names the callers import.

val matchParent: Int = ViewGroup.LayoutParams.MATCH_PARENT

val wrapContent: Int = ViewGroup.LayoutParams.WRAP_CONTENT

fun matchParent(): Int = matchParent

fun wrapContent(): Int = wrapContent
