/*
 * Builds the body of a plain text message bubble: a column with the message text and, below it, a
 * small time label aligned to the end edge. Both views are bound to the inherited text and time
 * properties through observe, so new values replace their contents without rebuilding the layout.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import cl.F0_2
import cl.d_2
import cl.p0_2
import cl.q0_2
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import el.a_2
import app.base.ui.ThemeResIds

class ItemMessageTextUI(context: Context, isMyMessage: Boolean, callback: MessageActionListener) :
    ItemMessageAdaultUI(context, isMyMessage, callback) {

    override fun addBubbleContent(parent: F0_2) {
        val factory = d_2.a.g()
        val internals = a_2.a
        val column = factory.invoke(internals.e(internals.d(parent), 0)) as F0_2

        // text i.e " aliquam enim"
        val textView = AppCompatTextView(internals.e(internals.d(column), 0))
        text.observe { _, value -> textView.text = value }
        internals.c(column, textView)
        column.a(textView, p0_2.b(), p0_2.b())

        // Time i.e 00:00
        val timeView = AppCompatTextView(internals.e(internals.d(column), 0))
        // setTextSize with a bare float is in sp, so 10f scales with the user's font size setting.
        timeView.textSize = 10f
        q0_2.g(timeView, ThemeResIds.subTitle)
        time.observe { _, value -> timeView.text = value }
        internals.c(column, timeView)
        timeView.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            // END rather than RIGHT puts the time on the trailing side, which is the left edge in
            // right-to-left layouts.
            gravity = Gravity.END
        }

        internals.c(parent, column)
        parent.a(column, p0_2.a(), p0_2.b())
    }


}
