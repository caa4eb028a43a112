/*
 * Builds the landscape layout for one image-book page entirely in code, with two page images side
 * by side under a bottom control strip. The constructor creates each view, sets it up, adds it to
 * its parent and stores it in a lateinit field or in root, so the fields are only readable after
 * construction. currentPage is shared with the click handlers, which ask the callback to select a
 * narrator only while a page is set. The record prompt calls the callback directly with no page
 * check. The whole frame is exposed through getRootView.
 */
package com.norletor.mahak.view.reader.imagebook

import dimens.DpConverter
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import callbacks.PageCallback
import builders.UriStringBuilder
import clicks.ViewAdder
import com.norletor.mahak.R
import com.norletor.mahak.model.ImageBook
import creators.ViewCreators
import crop.CropImageView
import margin.MarginSetter
import base.MembersView
import no.b_2
import no.c_2
import no.f_2
import no.h_2
import resources.ResourceSetter
import serialization.EmptyTypeParameterSerializers

/**
 * The touchListener parameter is accepted like the other page layouts but is not attached to any
 * view here.
 */
class ItemImageBookPageLandUI(context: Context, val callback: PageCallback, touchListener: View.OnTouchListener) : MembersView(context) {
    /**
     * Read on every click of the narrator prompt or the controls row; while it is null those
     * clicks do nothing.
     */
    var currentPage: ImageBook.Page? = null

    lateinit var leftImage: CropImageView
    lateinit var rightImage: CropImageView
    lateinit var selectNarratorTxt: TextView
    lateinit var askRecordTxt: TextView
    lateinit var controlsLL: ViewGroup
    lateinit var bottomLL: LinearLayout
    /**
     * Assigned as the last step of init, after every child has been added, and returned by
     * getRootView.
     */
    val root: FrameLayout

    override fun getRootView(): View = root

    init {
        // Decides only which crop type each image gets; the order of the images in the row is left
        // to the layout direction.
        val isRtl = EmptyTypeParameterSerializers.isRtl(context)

        val rootView = c_2.a_6.invoke(oo.a_2.d(context, 0)) as View
        val frame = rootView as f_2
        val linearFactory = c_2.c_4

        // Two page images side by side; the crop sides swap with the layout direction
        val imagesView = android.support.v4.media.e_2.c(frame, 0, linearFactory) as View
        val images = imagesView as h_2

        val left = CropImageView(oo.a_2.d(oo.a_2.c(images), 0))
        left.scaleType = ImageView.ScaleType.MATRIX
        // The two images always get opposite crop types: left to right gives the left image
        // RIGHT_CENTER and the right image LEFT_CENTER, and a right-to-left context swaps both.
        left.setCropType(if (isRtl) CropImageView.CropType.LEFT_CENTER else CropImageView.CropType.RIGHT_CENTER)
        oo.a_2.b(images, left)
        h_2.b(left, 0, -1)
        leftImage = left

        val right = CropImageView(oo.a_2.d(oo.a_2.c(images), 0))
        right.scaleType = ImageView.ScaleType.MATRIX
        right.setCropType(if (isRtl) CropImageView.CropType.RIGHT_CENTER else CropImageView.CropType.LEFT_CENTER)
        oo.a_2.b(images, right)
        h_2.b(right, 0, -1)
        rightImage = right

        // The image row is added to the frame before the bottom strip, so the strip is drawn on
        // top of the images.
        oo.a_2.b(frame, imagesView)
        f_2.a(imagesView as LinearLayout, -1, -1)

        // Bottom Controls
        val bottomView = UriStringBuilder.createInFrame(frame, 0, no.a_2.a_6) as View
        val bottom = bottomView as h_2
        bottom.setGravity(Gravity.CENTER_HORIZONTAL)
        // The strip starts GONE, and so do the narrator and record prompts, so none of them take
        // space or receive taps until their visibility is changed.
        bottom.visibility = View.GONE

        val textFactory = b_2.h_4
        val selectView = UriStringBuilder.createInLinear(bottom, 0, textFactory) as View
        val selectTxt = selectView as TextView
        selectTxt.textSize = 16.0f
        ResourceSetter.setTextRes(selectTxt, R.string.image_book_select_narrator)
        selectTxt.visibility = View.GONE
        // The click is ignored when no page is set; otherwise it only forwards to
        // onSelectNarrator.
        ViewAdder.onClick(selectTxt) {
            val page = currentPage
            if (page != null) {
                page.index
                callback.onSelectNarrator()
            }
        }
        oo.a_2.b(bottom, selectView)
        val selectParams = LinearLayout.LayoutParams(-2, -2)
        // The 16dp margin converted for this context applies to every side of the narrator prompt.
        MarginSetter.setMargin(selectParams, DpConverter.dp(bottom.context, 16))
        selectTxt.layoutParams = selectParams
        selectNarratorTxt = selectTxt

        val recordView = UriStringBuilder.createInLinear(bottom, 0, textFactory) as View
        val recordTxt = recordView as TextView
        o_2.b0(recordTxt, R.color.blueGray4)
        ResourceSetter.setTextRes(recordTxt, R.string.image_book_record_voice)
        recordTxt.visibility = View.GONE
        // Unlike the narrator actions, this fires even when currentPage is null.
        ViewAdder.onClick(recordTxt) {
            callback.onRecordVoice()
        }
        oo.a_2.b(bottom, recordView)
        h_2.a(recordTxt, -2, -2)
        askRecordTxt = recordTxt

        val controlsView = ViewCreators.createInLinear(bottom, 0, linearFactory) as View
        val controls = controlsView as h_2
        controls.setGravity(Gravity.CENTER_VERTICAL)
        o_2.X(controls, DpConverter.dp(controls.context, 16))
        controls.clipToPadding = false
        // The whole controls row acts as a second way to reach narrator selection, with the same
        // null-page guard.
        ViewAdder.onClick(controls) {
            val page = currentPage
            if (page != null) {
                page.index
                callback.onSelectNarrator()
            }
        }
        oo.a_2.b(bottom, controlsView)
        h_2.a(controlsView as LinearLayout, -2, -2)
        controlsLL = controlsView

        oo.a_2.b(frame, bottomView)
        // Full width and wrapped height, pinned to the bottom edge of the frame, so the strip
        // overlays the lower part of the images.
        val bottomParams = FrameLayout.LayoutParams(-1, -2)
        bottomParams.gravity = Gravity.BOTTOM
        (bottomView as LinearLayout).layoutParams = bottomParams
        bottomLL = bottomView

        oo.a_2.a(context, rootView)
        val layout = rootView as FrameLayout
        android.support.v4.media.session.e_2.b(-1, -1, layout)
        root = layout
    }
}
