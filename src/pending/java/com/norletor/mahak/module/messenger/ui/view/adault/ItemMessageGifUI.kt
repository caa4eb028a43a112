/*
 * Builds the body of a GIF message bubble: a centered, aspect-preserving image, then a text, then
 * a small end-aligned time label. The image is reloaded each time the inherited sender property
 * changes. That same value is handed to callback.showMessageMenu when the image is tapped. The
 * text and time views follow the text and time properties through observe.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import V4.D_2
import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import cl.F0_2
import cl.U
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

class ItemMessageGifUI(context: Context, isMyMessage: Boolean, callback: MessageActionListener) :
    ItemMessageAdaultUI(context, isMyMessage, callback) {

    override fun addBubbleContent(parent: F0_2) {
        val factory = d_2.a.g()
        val internals = a_2.a
        val column = factory.invoke(internals.e(internals.d(parent), 0)) as F0_2

        val imageView = U.a.F0().invoke(internals.e(internals.d(column), 0)) as ImageView
        // adjustViewBounds with FIT_CENTER lets the view take the picture's aspect ratio without
        // cropping. For example, a 400x200 frame shown 200 wide becomes 200x100, centered.
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER

        sender.observe { _, value ->
            imageView.transitionName = "GIF.M.${message?.id}"

            D_2.a(imageView.context).d(
                l_2.v(g_2.a_2(imageView.context).d(value), imageView).b()
            )
        }

        imageView.onClick {
            // sender is read at click time, so the latest value is used. If the value is null, the
            // tap does nothing.
            sender.get()?.let { url ->
                callback.showMessageMenu(imageView, url)
            }
        }

        internals.c(column, imageView)
        imageView.layoutParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            gravity = Gravity.CENTER_HORIZONTAL
        }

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
