package com.norletor.mahak.core.ui.core.anko

import android.view.ViewManager
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko.custom.ankoView

// Anko-style builders for the AppCompat text views the school sheets use.

inline fun ViewManager.appCompatTextView(init: AppCompatTextView.() -> Unit = {}): AppCompatTextView =
    ankoView(::AppCompatTextView, 0, init)

inline fun ViewManager.appCompatEditText(init: AppCompatEditText.() -> Unit = {}): AppCompatEditText =
    ankoView(::AppCompatEditText, 0, init)

/** The font resource the text is drawn in; reads back as 0. */
var TextView.fontResource: Int
    get() = 0
    set(value) { typeface = ResourcesCompat.getFont(context, value) }
