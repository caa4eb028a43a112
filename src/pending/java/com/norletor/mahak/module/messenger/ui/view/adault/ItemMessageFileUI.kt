/*
 * Builds the body of a file message bubble as a vertical stack. The stack holds a row with an
 * action button and a one-line subtitle, then a details text, then a small time label aligned to
 * the end edge. Each view is bound to an inherited observable property (messageItem, subtitle,
 * text, time) through observe, so later values rewrite the views in place without rebuilding the
 * layout. Clicks on the button go to the callback's onClickFileMessageButton.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import cl.F0_2
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import com.norletor.mahak.module.messenger.ui.view.ButtonMessageUI
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import el.a_2
import app.base.ui.ThemeResIds
import views.addChild

class ItemMessageFileUI(context: Context, isMyMessage: Boolean, callback: MessageActionListener) :
    ItemMessageAdaultUI(context, isMyMessage, callback) {

    /**
     * Assigned inside addBubbleContent before the messageItem observer that uses it is registered.
     * Reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var buttonMessageUI: ButtonMessageUI

    override fun addBubbleContent(parent: F0_2) {
        // Computed once and used both for the subtitle and as the details text's top margin, so
        // the two stay equal.
        val spacing = s0_2.c(parent.context, 8)
        val factory = d_2.a.g()
        val internals = a_2.a
        val column = factory.invoke(internals.e(internals.d(parent), 0)) as F0_2

        val row = l0_2.a.I().invoke(internals.e(internals.d(column), 0)) as F0_2
        // Centers the button and the one-line subtitle on the row's vertical axis, so a taller
        // button does not leave the text stuck at the top.
        row.gravity = Gravity.CENTER_VERTICAL

        // Action button of the file
        buttonMessageUI = row.addChild(ButtonMessageUI(row.context, callback::onClickFileMessageButton))
        // Every new messageItem value is pushed to the button, which is why the button is assigned
        // on the line above first.
        messageItem.observe { _, value -> buttonMessageUI.setMessage(value) }

        // File info text
        val subtitleView = AppCompatTextView(internals.e(internals.d(row), 0))
        q0_2.g(subtitleView, ThemeResIds.subtitleTitle)
        q0_2.c(subtitleView, spacing)
        subtitleView.setMaxLines(1)
        // With one line and MIDDLE ellipsizing, a long name keeps both its start and its end, so a
        // file extension at the end stays visible.
        subtitleView.ellipsize = TextUtils.TruncateAt.MIDDLE
        subtitle.observe { _, value -> subtitleView.text = value }
        internals.c(row, subtitleView)
        row.a(subtitleView, p0_2.b(), p0_2.b())

        internals.c(column, row)
        column.a(row, p0_2.a(), p0_2.b())

        // Details
        val detailsView = AppCompatTextView(internals.e(internals.d(column), 0))
        text.observe { _, value -> detailsView.text = value }
        internals.c(column, detailsView)
        detailsView.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            topMargin = spacing
        }

        // Time i.e 00:00
        val timeView = AppCompatTextView(internals.e(internals.d(column), 0))
        timeView.textSize = 10f
        q0_2.g(timeView, ThemeResIds.subTitle)
        time.observe { _, value -> timeView.text = value }
        internals.c(column, timeView)
        timeView.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.END
        }

        internals.c(parent, column)
        parent.a(column, p0_2.a(), p0_2.b())
    }

}
