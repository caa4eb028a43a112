/*
 * Builds the portrait layout for one image-book page in code, with three layers stacked in one
 * frame. At the back is a scroll view that holds the page image. Above it is an observable scroll
 * view whose column starts with an empty area and a shadow strip, followed by the page text, so
 * the text scrolls up over the image. On top is a bottom control strip with narrator and record
 * prompts. The image, the empty area and the control strip all start GONE. Both scroll views share
 * the touch listener, and the content view reports scrolls through a ScrollListener built on this
 * object. As in the landscape layout, narrator actions reach the callback only while currentPage
 * is set.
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
import com.norletor.mahak.model.DimensionUtils
import com.norletor.mahak.model.ImageBook
import com.norletor.mahak.view.content.BuilderAppender
import com.norletor.mahak.view.content.ContentDimens
import creators.ViewCreators
import helpers.CollectionsOverflow
import images.ImageViewCreator
import listeners.ScrollListener
import margin.MarginSetter
import base.MembersView
import no.b_2
import no.c_2
import no.f_2
import no.h_2
import no.i_2
import resources.ResourceSetter
import scroll.ObservableScrollView
import app.markdown.TextStyler

class ItemImageBookPagePortraitUI(context: Context, val callback: PageCallback, touchListener: View.OnTouchListener) : MembersView(context) {
    var hasLayout = false
    var currentPage: ImageBook.Page? = null

    /**
     * 62.5 percent of the display height in pixels, truncated: a 1920px screen gives 1200. The
     * empty area takes this value minus the shadow height, so the area and the shadow strip
     * together fill exactly maxImageHeight.
     */
    var maxImageHeight = (BuilderAppender.displayMetrics(context, "resources.displayMetrics").heightPixels * 0.625f).toInt()
    val speakerStyle = lazy { TextStyler.createStyle(context) }

    lateinit var pageImg: ImageView
    lateinit var imageArea: View
    lateinit var shadowView: View
    lateinit var txtView: TextView
    lateinit var contentScrollView: ViewGroup
    lateinit var selectNarratorTxt: TextView
    lateinit var askRecordTxt: TextView
    lateinit var controlsLL: LinearLayout
    lateinit var bottomLL: LinearLayout
    val root: FrameLayout

    override fun getRootView(): View = root

    init {
        // A 6dp value that sets both the shadow strip height and the amount taken off the area
        // height.
        val shadowHeight = DpConverter.dp(context, 6)

        val frameFactory = c_2.a_6
        val rootView = frameFactory.invoke(oo.a_2.d(context, 0)) as View
        val frame = rootView as f_2

        // Page image behind the text content
        val imageScrollView = c_2.d_4.invoke(oo.a_2.d(oo.a_2.c(frame), 0)) as View
        val imageScroll = imageScrollView as i_2
        // Filling the viewport lets the image holder stretch to at least the scroll view height,
        // even for a short image.
        imageScroll.setFillViewport(true)
        imageScroll.overScrollMode = View.OVER_SCROLL_NEVER
        val imageHolderView = frameFactory.invoke(oo.a_2.d(oo.a_2.c(imageScroll), 0)) as View
        val imageHolder = imageHolderView as f_2
        val imageTopSpace = CollectionsOverflow.space(imageHolder)
        // A 56dp spacer above the image in the back layer; the content column has its own 50dp
        // spacer above the empty area.
        f_2.a(imageTopSpace, -1, DpConverter.dp(imageHolder.context, 56))
        val imageView = ImageViewCreator.create(imageHolder, 0, b_2.e_4) as View
        val image = imageView as ImageView
        image.adjustViewBounds = true
        image.scaleType = ImageView.ScaleType.FIT_CENTER
        // The image stays GONE, taking no space, until something changes its visibility.
        image.visibility = View.GONE
        oo.a_2.b(imageHolder, imageView)
        f_2.a(image, -1, -2)
        pageImg = image
        oo.a_2.b(imageScroll, imageHolderView)
        i_2.a(imageHolderView as FrameLayout)
        // The image layer and the content layer get the same touch listener, so touches are
        // handled the same way whichever layer receives them.
        imageScroll.setOnTouchListener(touchListener)
        oo.a_2.b(frame, imageScrollView)

        // Scrolling text content with an empty area over the page image
        val content = ObservableScrollView(oo.a_2.d(oo.a_2.c(frame), 0))
        content.setFillViewport(true)
        // Fades the top and bottom 70dp of the scrolling content, softening the text where it
        // meets the edges.
        content.setFadingEdgeLength(DpConverter.dp(content.context, 70))
        content.isVerticalFadingEdgeEnabled = true
        content.overScrollMode = View.OVER_SCROLL_NEVER
        content.setScrollViewCallbacks(ScrollListener(this, 2))

        val linearFactory = no.a_2.a_6
        val columnView = androidx.fragment.app.m_2.b(content, 0, linearFactory) as View
        val column = columnView as h_2
        val areaHolderView = androidx.activity.result.c_2.b(column, 0, frameFactory) as View
        val areaHolder = areaHolderView as f_2
        val areaTopSpace = CollectionsOverflow.space(areaHolder)
        f_2.a(areaTopSpace, -1, DpConverter.dp(areaHolder.context, 50))
        val viewFactory = b_2.a_6
        val area = DimensionUtils.createChild(areaHolder, 0, viewFactory) as View
        // While the area is GONE, the shadow and text sit right under the 50dp spacer instead of
        // below the image region.
        area.visibility = View.GONE
        oo.a_2.b(areaHolder, area)
        f_2.a(area, -1, maxImageHeight - shadowHeight)
        imageArea = area
        oo.a_2.b(column, areaHolderView)
        h_2.a(areaHolderView as FrameLayout, -1, -2)

        val shadow = viewFactory.invoke(oo.a_2.d(oo.a_2.c(column), 0)) as View
        ResourceSetter.setBackgroundRes(shadow, R.drawable.bg_shadow_top)
        // Fully transparent at first, but it still takes its 6dp height in the column.
        shadow.alpha = 0.0f
        oo.a_2.b(column, shadow)
        h_2.a(shadow, -1, shadowHeight)
        shadowView = shadow

        val textFactory = b_2.h_4
        val txtV = UriStringBuilder.createInLinear(column, 0, textFactory) as View
        val txt = txtV as TextView
        o_2.a0(txt, R.style.TextViewAppearance_Medium)
        o_2.V(txt, R.color.background)
        val padding = DpConverter.dp(txt.context, 16)
        // The 16dp padding is applied on all four sides of the text.
        txt.setPadding(padding, padding, padding, padding)
        txt.textSize = 16.0f
        oo.a_2.b(column, txtV)
        h_2.a(txtV as TextView, -1, -2)
        txtView = txtV

        oo.a_2.b(content, columnView)
        (columnView as LinearLayout).layoutParams = FrameLayout.LayoutParams(-1, -2)
        content.setOnTouchListener(touchListener)
        // The content layer is added after the image layer, so the text is drawn over the image.
        oo.a_2.b(frame, content)
        f_2.a(content, -1, -1)
        contentScrollView = content

        // Bottom Controls
        val bottomView = UriStringBuilder.createInFrame(frame, 0, linearFactory) as View
        val bottom = bottomView as h_2
        bottom.setGravity(Gravity.CENTER_HORIZONTAL)
        bottom.visibility = View.GONE

        val selectView = textFactory.invoke(oo.a_2.d(oo.a_2.c(bottom), 0)) as View
        val selectTxt = selectView as TextView
        selectTxt.textSize = 16.0f
        ResourceSetter.setTextRes(selectTxt, R.string.image_book_select_narrator)
        selectTxt.visibility = View.GONE
        // The click is ignored when no page is set; otherwise it only calls onSelectNarrator.
        ViewAdder.onClick(selectTxt) {
            val page = currentPage
            if (page != null) {
                page.index
                callback.onSelectNarrator()
            }
        }
        oo.a_2.b(bottom, selectView)
        val selectParams = LinearLayout.LayoutParams(-2, -2)
        MarginSetter.setMargin(selectParams, DpConverter.dp(bottom.context, 16))
        selectTxt.layoutParams = selectParams
        selectNarratorTxt = selectTxt

        val recordView = UriStringBuilder.createInLinear(bottom, 0, textFactory) as View
        val recordTxt = recordView as TextView
        o_2.b0(recordTxt, R.color.blueGray4)
        ResourceSetter.setTextRes(recordTxt, R.string.image_book_record_voice)
        recordTxt.visibility = View.GONE
        // The record prompt calls the callback without checking currentPage.
        ViewAdder.onClick(recordTxt) {
            callback.onRecordVoice()
        }
        oo.a_2.b(bottom, recordView)
        h_2.a(recordTxt, -2, -2)
        askRecordTxt = recordTxt

        val controlsView = ViewCreators.createInLinear(bottom, 0, c_2.c_4) as View
        val controls = controlsView as h_2
        controls.setGravity(Gravity.CENTER_VERTICAL)
        o_2.X(controls, DpConverter.dp(controls.context, 16))
        controls.clipToPadding = false
        // The controls row also opens narrator selection, with the same null-page guard.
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
        val bottomParams = FrameLayout.LayoutParams(-1, -2)
        bottomParams.gravity = Gravity.BOTTOM
        // The strip is pinned to the bottom with a 132dp margin, so it floats above the bottom
        // edge instead of touching it.
        bottomParams.bottomMargin = ContentDimens.dp(frame, "context", 132)
        (bottomView as LinearLayout).layoutParams = bottomParams
        bottomLL = bottomView

        // The root is finished only after all three layers are added, and it is then stored in
        // root for getRootView.
        oo.a_2.a(context, rootView)
        val layout = rootView as FrameLayout
        android.support.v4.media.session.e_2.b(-1, -1, layout)
        root = layout
    }
}
