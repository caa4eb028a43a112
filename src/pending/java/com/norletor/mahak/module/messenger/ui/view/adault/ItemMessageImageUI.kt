/*
 * Builds the body of an image message bubble: a picture with rounded corners, a text below it and
 * a small time label aligned to the end edge. The picture is reloaded whenever the inherited
 * sender property changes. A tap passes the current sender value to callback.showMessageMenu
 * together with the image view. The text and time views are rewritten through observe as their
 * properties change.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import V4.D_2
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import cl.F0_2
import cl.d_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import el.a_2
import app.attach.g_2
import app.attach.l_2
import app.base.ui.ThemeResIds
import extensions.onClick
import widget.RoundImageView

class ItemMessageImageUI(context: Context, isMyMessage: Boolean, callback: MessageActionListener) :
    ItemMessageAdaultUI(context, isMyMessage, callback) {

    override fun addBubbleContent(parent: F0_2) {
        val factory = d_2.a.g()
        val internals = a_2.a
        val column = factory.invoke(internals.e(internals.d(parent), 0)) as F0_2

        val roundImageView = RoundImageView(internals.e(internals.d(column), 0))
        roundImageView.adjustViewBounds = true
        roundImageView.radius = s0_2.d(roundImageView.context, 8.0f)
        // FIT_CENTER scales the whole picture inside the view without cropping, and
        // adjustViewBounds lets the view follow the picture's aspect ratio.
        roundImageView.scaleType = ImageView.ScaleType.FIT_CENTER

        sender.observe { _, value ->
            roundImageView.transitionName = "IMG.M.${message?.id}"

            D_2.a(roundImageView.context).d(
                l_2.v(g_2.a_2(roundImageView.context).d(value), roundImageView).b()
            )
        }

        roundImageView.onClick {
            // Read on each click, so a tap before any value arrives, or while the value is null,
            // opens no menu.
            sender.get()?.let { url ->
                callback.showMessageMenu(roundImageView, url)
            }
        }
        internals.c(column, roundImageView)
        column.a(roundImageView, p0_2.a(), p0_2.b())

        // Text i.e aliquam enim
        val textView = AppCompatTextView(internals.e(internals.d(column), 0))
        text.observe { _, value -> textView.text = value }
        internals.c(column, textView)
        textView.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            topMargin = s0_2.c(column.context, 8)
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
