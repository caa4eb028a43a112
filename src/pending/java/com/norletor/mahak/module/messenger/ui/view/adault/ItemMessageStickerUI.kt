/*
 * Lays out a sticker message as one container holding an image and a time badge. The badge is
 * placed at the container's bottom edge. The class derives from ItemMessageChildUI and overrides
 * layoutContent. It reads the whole message from messageState and the time text from timeState.
 * The image is reloaded from the message's attachment url every time messageState changes.
 */
package com.norletor.mahak.module.messenger.ui.view.adault

import V4.D_2
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatTextView
import cl.A0_2
import cl.F0_2
import cl.U
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import com.norletor.mahak.module.messenger.ui.view.MessageActionListener
import com.norletor.mahak.module.messenger.ui.view.child.ItemMessageChildUI
import drawable.roundDrawable
import el.a_2
import app.attach.g_2
import app.attach.l_2
import app.base.ui.StringResourceIds

class ItemMessageStickerUI(context: Context, isMyMessage: Boolean, callback: MessageActionListener) :
    ItemMessageChildUI(context, isMyMessage, callback, false) {

    override fun layoutContent(parent: F0_2) {
        val factory = l0_2.a.G()
        val internals = a_2.a
        val container = factory.invoke(internals.e(internals.d(parent), 0)) as A0_2

        val imageView = U.a.F0().invoke(internals.e(internals.d(container), 0)) as ImageView
        imageView.adjustViewBounds = true
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        messageState.observe { _, value ->
            D_2.a(imageView.context).d(
                l_2.v(g_2.a_2(imageView.context).d(value?.attachment?.url), imageView).b()
            )
        }
        internals.c(container, imageView)
        container.a(imageView, p0_2.b(), p0_2.b())

        val timeView = AppCompatTextView(internals.e(internals.d(container), 0))
        // The badge's background is a rounded shape drawn in code, not taken from a theme. Its
        // corner comes from 16.0f through s0_2.d, and it has a fixed ARGB fill.
        timeView.background = timeView.roundDrawable {
            shapeCorner(s0_2.d(timeView.context, 16.0f))
            colorFill(0x60000000.toInt())
        }
        q0_2.f(timeView, StringResourceIds.caption)
        timeView.textSize = 10f
        q0_2.c(timeView, s0_2.c(timeView.context, 8))

        // Turning off includeFontPadding drops the extra space above the ascent and below the
        // descent, so the 10sp text sits tight inside the rounded badge.
        timeView.includeFontPadding = false
        v0_2.f(timeView, Color.WHITE)

        timeState.observe { _, value -> timeView.text = value }
        internals.c(container, timeView)
        // The time view gets FrameLayout params, and BOTTOM gravity anchors it to the container's
        // lower edge. Because it is added after the image, a frame layout draws it over the image.
        timeView.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.BOTTOM
            p0_2.d(this, s0_2.c(container.context, 8))
        }

        internals.c(parent, container)
        parent.a(container, p0_2.b(), p0_2.b())
    }


}
