/*
 * Builds a paintings section in code: a tinted top strip, then a card holding a title row with a
 * "show all" link, a body with a horizontal painting list and a send button, and an empty-state
 * panel in the same body. The constructor's callbacks are wired once in init: clicks and reports
 * on items go to FullAdapter, openPage to the link, and sendPainting to both send buttons. The
 * paintings list is handed to the adapter at construction, and updatePaintings refills it in place
 * and notifies the adapter. Before the first updatePaintings call, the title row and empty panel
 * are visible while the list column and link are hidden.
 */
package com.norletor.mahak.module.content.ui.view.content

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseItemView
import layout.ViewFactory
import layouts.ColumnLayout
import layouts.ContainerView
import org.jetbrains.anko.*
import org.jetbrains.anko.internals.AnkoInternals
import drawable.DrawableHelper
import drawable.ShapeBuilder
import app.adapter2.FullAdapter
import app.content.model2.Metadata as BaseDocument
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.base.ui.StringResourceIds
import helpers.ViewHelper

class ContentPaintsUI(
    context: Context,
    onClickPainting: (BaseDocument, Int) -> Unit,
    onReport: (BaseDocument) -> Unit,
    openPage: () -> Unit,
    sendPainting: () -> Unit,
) : BaseItemView(context) {
    /**
     * Given to FullAdapter at construction and changed only in place by updatePaintings (clear,
     * then addAll), each change followed by notifyDataSetChanged.
     */
    private val paintings = ArrayList<BaseDocument>()
    private val paintingsAdapter: FullAdapter
    private lateinit var txtAll: TextView
    private lateinit var header: ViewGroup
    private lateinit var lytPaintings: ViewGroup
    private lateinit var lytEmpty: ViewGroup
    private val rootView: View

    init {
        val smallPadding = context.dip(8)
        val mediumPadding = context.dip(16)
        val largePadding = context.dip(24)

        // On a 1080 px wide screen where dip(48) is 126 px, this gives (1080 - 126) / 1.7 = 561.2,
        // truncated to 561 px per item.
        val displayMetrics = context.resources.displayMetrics
        // Item width so that about 1.7 paintings fit across the list
        val paintingWidth = ((displayMetrics.widthPixels - context.dip(48)) / 1.7f).toInt()

        paintingsAdapter = FullAdapter(
            paintings,
            paintingWidth,
            wrapContent,
            onClickPainting,
            onReport
        ).apply {
            // RecyclerView rejects setHasStableIds once the adapter has observers, so it is set
            // here, before the adapter is attached to the list below.
            setHasStableIds(true)
        }

        val root: ColumnLayout = ViewFactory.VERTICAL_LAYOUT(AnkoInternals.wrapContextIfNeeded(context, 0))
        // A strip across the full width, 5 dp tall, tinted with themeColor(), drawn above the
        // card.
        val topEdge = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0), null, 0)
        topEdge.backgroundResource = ImageResourceIds.topEdge
        topEdge.supportBackgroundTintList = ColorStateList.valueOf(themeColor())
        AnkoInternals.addView(root, topEdge)
        root.lparams(topEdge, matchParent, root.context.dip(5))

        val card: ColumnLayout = ViewFactory.VERTICAL_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(root), 0))
        card.backgroundColorResource = ThemeResIds.paintingsBackground
        card.verticalPadding = largePadding

        val headerLayout: ContainerView = ViewFactory.FRAME_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(card), 0))
        headerLayout.horizontalPadding = headerLayout.context.dip(24)
        val txtTitle = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(headerLayout), 0))
        txtTitle.textAppearance = StyleResIds.title
        txtTitle.textResource = StringResourceIds.paintingsTitle
        AnkoInternals.addView(headerLayout, txtTitle)
        txtTitle.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        val txtAllView = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(headerLayout), 0))
        txtAllView.textResource = StringResourceIds.showAllPaintings
        txtAllView.textColorResource = ThemeResIds.linkText
        txtAllView.visibility = View.GONE
        txtAllView.textSize = 20f
        ViewHelper.onClick(txtAllView) { onOpenPageClick(openPage, it) }
        AnkoInternals.addView(headerLayout, txtAllView)
        txtAllView.layoutParams = FrameLayout.LayoutParams(wrapContent, wrapContent).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        txtAll = txtAllView
        AnkoInternals.addView(card, headerLayout)
        // Kept so updatePaintings can hide the whole title row, not just the link, when there is
        // nothing to show.
        header = card.lparams(headerLayout, matchParent, wrapContent)

        val body: ContainerView = ViewFactory.FRAME_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(card), 0))
        val paintingsLayout: ColumnLayout = ViewFactory.VERTICAL_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(body), 0))
        // Hidden until updatePaintings receives a non-empty list; until then the empty panel in
        // the same body is the visible child.
        paintingsLayout.visibility = View.GONE
        paintingsLayout.gravity = Gravity.CENTER_HORIZONTAL
        val recycler = RecyclerView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(paintingsLayout), 0))
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        // With a zero change duration, an item that is rebound after notifyDataSetChanged appears
        // at once rather than cross-fading from the old content.
        itemAnimator.changeDuration = 0L
        recycler.itemAnimator = itemAnimator
        recycler.adapter = paintingsAdapter
        // Turns off the edge glow when the horizontal list is scrolled past either end.
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        AnkoInternals.addView(paintingsLayout, recycler)
        recycler.layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent).apply {
            verticalMargin = mediumPadding
        }

        val sendButton: ContainerView = ViewFactory.FRAME_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(paintingsLayout), 0))
        // Radius and colour come from styleRoundDrawableSend; the 40 dp radius is more than half
        // the button's 40 dp height (24 dp icon plus 8 dp padding above and below).
        sendButton.background = DrawableHelper.roundDrawable(sendButton) { styleRoundDrawableSend(sendButton, this) }
        sendButton.horizontalPadding = largePadding
        sendButton.verticalPadding = smallPadding
        val sendIcon = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(sendButton), 0), null, 0)
        sendIcon.imageResource = ImageResourceIds.icSend
        sendIcon.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        AnkoInternals.addView(sendButton, sendIcon)
        // The icon reuses largePadding as its size, so it is a 24 dp square centred in the button.
        sendIcon.layoutParams = FrameLayout.LayoutParams(largePadding, largePadding).apply {
            gravity = Gravity.CENTER
        }
        // This button and the one in the empty panel both end in sendPainting, so a send can start
        // whether or not paintings are shown.
        ViewHelper.onClick(sendButton) { onSendClick(sendPainting, it) }
        AnkoInternals.addView(paintingsLayout, sendButton)
        sendButton.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            verticalMargin = mediumPadding
        }
        AnkoInternals.addView(body, paintingsLayout)
        lytPaintings = body.lparams(paintingsLayout, matchParent, wrapContent)

        // Empty-state panel, 180 dp tall with 24 dp side margins, centring a message and a second
        // send button; visible from construction until a non-empty list arrives.
        val emptyLayout: ContainerView = ViewFactory.FRAME_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(body), 0))
        emptyLayout.backgroundResource = ImageResourceIds.emptyBackground
        val emptyPadding = emptyLayout.context.dip(32)
        emptyLayout.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding)
        val emptyContent: ColumnLayout = ViewFactory.VERTICAL_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(emptyLayout), 0))
        emptyContent.gravity = Gravity.CENTER
        val txtEmpty = AppCompatTextView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(emptyContent), 0))
        txtEmpty.textResource = StringResourceIds.noPaintings
        txtEmpty.setPadding(smallPadding, smallPadding, smallPadding, smallPadding)
        txtEmpty.gravity = Gravity.CENTER
        AnkoInternals.addView(emptyContent, txtEmpty)
        emptyContent.lparams(txtEmpty, wrapContent, wrapContent)

        val sendEmptyButton: ContainerView = ViewFactory.FRAME_LAYOUT(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(emptyContent), 0))
        sendEmptyButton.background = DrawableHelper.roundDrawable(sendEmptyButton) { styleRoundDrawableEmpty(sendEmptyButton, this) }
        sendEmptyButton.horizontalPadding = largePadding
        sendEmptyButton.verticalPadding = smallPadding
        val sendEmptyIcon = AppCompatImageView(AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(sendEmptyButton), 0), null, 0)
        sendEmptyIcon.imageResource = ImageResourceIds.icSend
        sendEmptyIcon.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        AnkoInternals.addView(sendEmptyButton, sendEmptyIcon)
        sendEmptyIcon.layoutParams = FrameLayout.LayoutParams(largePadding, largePadding).apply {
            gravity = Gravity.CENTER
        }
        ViewHelper.onClick(sendEmptyButton) { onSendEmptyClick(sendPainting, it) }
        AnkoInternals.addView(emptyContent, sendEmptyButton)
        sendEmptyButton.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
            verticalMargin = smallPadding
        }
        AnkoInternals.addView(emptyLayout, emptyContent)
        emptyContent.layoutParams = FrameLayout.LayoutParams(matchParent, wrapContent).apply {
            gravity = Gravity.CENTER
        }
        AnkoInternals.addView(body, emptyLayout)
        emptyLayout.layoutParams = FrameLayout.LayoutParams(matchParent, body.context.dip(180)).apply {
            gravity = Gravity.CENTER
            horizontalMargin = largePadding
        }
        lytEmpty = emptyLayout

        AnkoInternals.addView(card, body)
        card.lparams(body, matchParent, wrapContent)
        AnkoInternals.addView(root, card)
        root.lparams(card, matchParent, wrapContent)
        AnkoInternals.addView(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        rootView = root
    }

    /**
     * Returns the column built in init; nothing is rebuilt on later calls.
     */
    override fun getContentView(): View = rootView

    /**
     * Null and an empty list are handled alike, as the empty state. In both branches the backing
     * list is cleared first and the adapter is notified last, so it never keeps showing items from
     * an earlier call. Items are copied into this section's own list, so later changes to the
     * caller's list only show after another call.
     */
    fun updatePaintings(paintings: List<BaseDocument>?) {
        this.paintings.clear()
        if (paintings==null || paintings.isEmpty()) {
            lytPaintings.visibility = View.GONE
            header.visibility = View.GONE
            lytEmpty.visibility = View.VISIBLE
            paintingsAdapter.notifyDataSetChanged()
        } else {
            lytEmpty.visibility = View.GONE
            lytPaintings.visibility = View.VISIBLE
            header.visibility = View.VISIBLE
            // The link appears only for more than three paintings: with 3 it stays hidden, with 4
            // it is shown.
            txtAll.visibility = if (paintings.size <= 3) View.GONE else View.VISIBLE
            this.paintings.addAll(paintings)
            paintingsAdapter.notifyDataSetChanged()
        }
    }

    /**
     * Static helpers that the lambdas in init call with the callbacks captured from the
     * constructor.
     */
    companion object {
        /**
         * Gives the list's send button a 40 dp corner radius and the sendButtonBackground colour.
         */
        private fun styleRoundDrawableSend(view: ContainerView, shape: ShapeBuilder) {
            shape.radius(view.context.dip(40f).toFloat())
            shape.colorRes(ThemeResIds.sendButtonBackground)
        }

        private fun onSendClick(sendPainting: () -> Unit, it: View) {
            sendPainting()
        }

        /**
         * Same radius and colour as styleRoundDrawableSend, so both send buttons look alike.
         */
        private fun styleRoundDrawableEmpty(view: ContainerView, shape: ShapeBuilder) {
            shape.radius(view.context.dip(40f).toFloat())
            shape.colorRes(ThemeResIds.sendButtonBackground)
        }

        /**
         * Forwards the empty panel's send click to the same sendPainting callback as the list's
         * button.
         */
        private fun onSendEmptyClick(sendPainting: () -> Unit, it: View) {
            sendPainting()
        }

        /**
         * Forwards a click on the "show all" link to the openPage callback.
         */
        private fun onOpenPageClick(openPage: () -> Unit, it: View) {
            openPage()
        }
    }
}
