package com.norletor.mahak.module.markdown.heading

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import di.r_2

import y4.c_2

/**
 * Underlined link span that carries an id and passes clicks to linkResolver.
 */
internal class FootnoteSpan(
    private val style: r_2,
    url: String,
    private val id: String,
    private val linkResolver: ci.c_2
) :
    URLSpan(url), c_2 {
    override fun getId() = id

    override fun onClick(widget: View) {
        // Hands the widget and this span's url to linkResolver.c instead of URLSpan's default
        // click handling.
        linkResolver.c(widget, url)
    }

    override fun updateDrawState(ds: TextPaint) {
        ds.isUnderlineText = true

        // Use the style's link color when set, otherwise the paint's default link color
        style.a.let {
            // Zero counts as unset, so a fully transparent color in style.a falls back to
            // linkColor.
            if (it != 0) {
                ds.color = it
            } else {
                ds.color = ds.linkColor
            }
        }
    }
}
