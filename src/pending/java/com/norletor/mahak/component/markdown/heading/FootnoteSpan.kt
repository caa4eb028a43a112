/*
 * Marks footnote text as a clickable link whose clicks are handed to the link resolver with the
 * stored link.
 */
package com.norletor.mahak.component.markdown.heading

import android.text.TextPaint
import android.text.style.URLSpan
import android.view.View

import l6.IdentifiedSpan

import uh.Theme

import th.LinkResolver

class FootnoteSpan(
    private val theme: Theme,
    private val link: String,
    private val linkId: String,
    private val linkResolver: LinkResolver
) : URLSpan(link), IdentifiedSpan {

    override fun getId() = linkId

    override fun onClick(widget: View) {
        linkResolver.resolve(widget, link)
    }

    /**
     * Super is not called, so only the theme styles the text.
     */
    override fun updateDrawState(ds: TextPaint) {
        theme.styleText(ds)
    }

}
