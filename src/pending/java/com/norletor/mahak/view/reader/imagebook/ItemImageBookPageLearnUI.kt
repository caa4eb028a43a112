/*
 * Builds a learning-mode page in code: a centered image with a large bold caption pinned near the
 * top, both inside one frame. Nothing is loaded in the constructor. Callers push content through
 * three observable properties, and the listeners registered here update the views each time a
 * value changes. The frame receives the shared touch listener, and the callback parameter is not
 * used.
 */
package com.norletor.mahak.view.reader.imagebook

import dimens.DpConverter
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.t1_2
import callbacks.PageCallback
import com.norletor.mahak.R
import com.norletor.mahak.view.content.ContentDimens
import creators.ViewCreators
import drawables.DrawableFactory
import images.ImageViewCreator
import base.MembersView
import no.b_2
import no.c_2
import no.f_2
import observable.ObservableProperty
import observable.ObservableStringProperty
import scripts.SqlScripts
import app.markdown.TextStyler
import java.io.File

class ItemImageBookPageLearnUI(context: Context, callback: PageCallback, touchListener: View.OnTouchListener) : MembersView(context) {
    /**
     * Each new value, including null, starts a fresh load request for the image view, built from
     * the image view's own context.
     */
    val imageFile = ObservableProperty<File?>(null)
    /**
     * Each value is applied to the caption through the lazily created speaker style, on the same
     * TextView that textListeners writes to.
     */
    val speakerListeners = ObservableStringProperty()
    val textListeners = ObservableStringProperty()

    /**
     * The style is created only when the first speaker value arrives, not during construction.
     */
    val speakerStyle = lazy { TextStyler.createStyle(context) }

    @SuppressLint("WrongConstant")
    val root: FrameLayout

    override fun getRootView(): View = root

    init {
        val frameFactory = c_2.a_6
        val rootView = frameFactory.invoke(oo.a_2.d(context, 0)) as View
        val frame = rootView as f_2
        // Only the root frame gets the touch listener; the image and caption have no listener of
        // their own.
        frame.setOnTouchListener(touchListener)

        val imageHolderView = frameFactory.invoke(oo.a_2.d(oo.a_2.c(frame), 0)) as View
        val imageHolder = imageHolderView as f_2
        val imageView = ImageViewCreator.create(imageHolder, 0, b_2.e_4) as View
        val image = imageView as ImageView
        image.adjustViewBounds = true
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        imageFile.addListener { _, file ->
            val loader = r3.a_2.g(image.context)
            val request = b4.h_2.a_2(image.context)
            request.c = file
            t1_2.b(request, image, loader)
        }
        oo.a_2.b(imageHolder, imageView)
        f_2.a(imageView as ImageView, -1, -2)
        oo.a_2.b(frame, imageHolderView)
        // The holder fills the width, wraps the image height and is centered vertically in the
        // page.
        val holderParams = FrameLayout.LayoutParams(-1, -2)
        holderParams.gravity = Gravity.CENTER
        (imageHolderView as FrameLayout).layoutParams = holderParams

        val textView = ViewCreators.createInFrame(frame, 0, b_2.h_4) as View
        val text = textView as TextView
        // White rounded background with a 25 corner radius, so the caption reads as a pill above
        // the image.
        text.background = DrawableFactory.roundDrawable(text) {
            SqlScripts.setCornerRadius(text, "context", 25.0f, this)
            backgroundColor = Color.WHITE
        }
        o_2.a0(text, R.style.TextViewAppearance_Bold)
        o_2.X(text, DpConverter.dp(text.context, 40))
        o_2.e0(text, DpConverter.dp(text.context, 4))
        o_2.b0(text, R.color.gray_70)
        // With the font padding off and gravity centered, the 42sp text sits evenly inside the
        // 40dp horizontal and 4dp vertical padding.
        text.includeFontPadding = false
        text.gravity = Gravity.CENTER
        text.textSize = 42.0f

        textListeners.addListener { _, value -> text.text = value }
        speakerListeners.addListener { _, value -> TextStyler.applyStyle(text, speakerStyle.value, value) }

        // The caption is added after the image holder, so it is drawn over the image where the two
        // overlap.
        oo.a_2.b(frame, textView)
        val textParams = FrameLayout.LayoutParams(-2, -2)
        textParams.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        textParams.topMargin = ContentDimens.dp(frame, "context", 48)
        textParams.leftMargin = ContentDimens.dp(frame, "context", 16)
        // The right margin copies the left one, keeping the caption 16dp from both sides.
        textParams.rightMargin = textParams.leftMargin
        (textView as TextView).layoutParams = textParams

        oo.a_2.a(context, rootView)
        val layout = rootView as FrameLayout
        android.support.v4.media.session.e_2.b(-1, -1, layout)
        root = layout
    }
}
