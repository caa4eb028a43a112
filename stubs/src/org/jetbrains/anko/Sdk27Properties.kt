// Stands in for the Anko library (org.jetbrains.anko), which is not served by any registry.
// Written from the calls this project makes; only the members it uses.
// Write-only view properties: each stands for a setter of the view, and one that has nothing
// to give back throws when read.
package org.jetbrains.anko

import android.view.View
import android.widget.ImageView
import android.widget.TextView

var View.backgroundResource: Int
    get() = noGetter("backgroundResource")
    set(value) = setBackgroundResource(value)

var View.backgroundColor: Int
    get() = noGetter("backgroundColor")
    set(value) = setBackgroundColor(value)

var TextView.textResource: Int
    get() = noGetter("textResource")
    set(value) = setText(value)

var TextView.hintResource: Int
    get() = noGetter("hintResource")
    set(value) = setHint(value)

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

var TextView.singleLine: Boolean
    get() = noGetter("singleLine")
    set(value) = setSingleLine(value)

var ImageView.imageResource: Int
    get() = noGetter("imageResource")
    set(value) = setImageResource(value)
