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
import cl.A0_2
import cl.F0_2
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import drawable.DrawableHelper
import drawable.ShapeBuilder
import el.a_2
import app.adapter2.FullAdapter
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.base.ui.StringResourceIds
import helpers.ViewHelper

/**
 * Card with a horizontal list of paintings and a send button. When there are no paintings it shows
 * an empty-state panel with its own send button instead. Both send buttons call the same
 * sendPainting callback.
 */
class ContentPaintsUI(
    context: Context,
    onClickPainting: (BaseDocument, View) -> Unit,
    onReport: (BaseDocument) -> Unit,
    openPage: () -> Unit,
    sendPainting: () -> Unit,
) : BaseItemView(context) {
    /**
     * The adapter is built on this exact list, and updatePaintings changes it in place. Replacing
     * the reference would leave the adapter showing a stale list.
     */
    private val paintings = ArrayList<BaseDocument>()
    private val paintingsAdapter: FullAdapter
    private lateinit var txtAll: TextView
    private lateinit var header: ViewGroup
    private lateinit var lytPaintings: ViewGroup
    private lateinit var lytEmpty: ViewGroup
    private val rootView: View

    init {
        val smallPadding = s0_2.c(context, 8)
        val mediumPadding = s0_2.c(context, 16)
        val largePadding = s0_2.c(context, 24)

        val displayMetrics = context.resources.displayMetrics
        // Item width so that about 1.7 paintings fit across the list
        val paintingWidth = ((displayMetrics.widthPixels - s0_2.c(context, 48)) / 1.7f).toInt()

        paintingsAdapter = FullAdapter(
            paintings,
            paintingWidth,
            p0_2.b(),
            onClickPainting,
            onReport
        ).apply {
            // Stable ids require the adapter to return a fixed id per item. This lets
            // notifyDataSetChanged keep the views of items whose ids did not change.
            setHasStableIds(true)
        }

        val root: F0_2 = d_2.g()(a_2.e(context, 0))
        val topEdge = AppCompatImageView(a_2.e(a_2.d(root), 0), null, 0)
        v0_2.b(topEdge, ImageResourceIds.topEdge)
        topEdge.supportBackgroundTintList = ColorStateList.valueOf(themeColor())
        a_2.c(root, topEdge)
        root.a(topEdge, p0_2.a(), s0_2.c(root.context, 5))

        val card: F0_2 = d_2.g()(a_2.e(a_2.d(root), 0))
        q0_2.a(card, ThemeResIds.paintingsBackground)
        q0_2.j(card, largePadding)

        val headerLayout: A0_2 = l0_2.G()(a_2.e(a_2.d(card), 0))
        q0_2.c(headerLayout, s0_2.c(headerLayout.context, 24))
        val txtTitle = AppCompatTextView(a_2.e(a_2.d(headerLayout), 0))
        q0_2.f(txtTitle, StyleResIds.title)
        v0_2.g(txtTitle, StringResourceIds.paintingsTitle)
        a_2.c(headerLayout, txtTitle)
        txtTitle.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        }
        val txtAllView = AppCompatTextView(a_2.e(a_2.d(headerLayout), 0))
        v0_2.g(txtAllView, StringResourceIds.showAllPaintings)
        q0_2.g(txtAllView, ThemeResIds.linkText)
        // This link starts hidden. updatePaintings shows it only when there are more than three
        // paintings.
        txtAllView.visibility = View.GONE
        txtAllView.textSize = 20f
        ViewHelper.onClick(txtAllView) { onOpenPageClick(openPage, it) }
        a_2.c(headerLayout, txtAllView)
        txtAllView.layoutParams = FrameLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        }
        txtAll = txtAllView
        a_2.c(card, headerLayout)
        // The header is kept so updatePaintings can hide the title and the link together when the
        // list is empty.
        header = card.a(headerLayout, p0_2.a(), p0_2.b())

        val body: A0_2 = l0_2.G()(a_2.e(a_2.d(card), 0))
        val paintingsLayout: F0_2 = d_2.g()(a_2.e(a_2.d(body), 0))
        // The list and send button start hidden. Nothing is shown until updatePaintings runs.
        paintingsLayout.visibility = View.GONE
        paintingsLayout.gravity = Gravity.CENTER_HORIZONTAL
        val recycler = RecyclerView(a_2.e(a_2.d(paintingsLayout), 0))
        recycler.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
        val itemAnimator: RecyclerView.ItemAnimator = DefaultItemAnimator()
        itemAnimator.w(0L)
        recycler.itemAnimator = itemAnimator
        recycler.adapter = paintingsAdapter
        recycler.overScrollMode = View.OVER_SCROLL_NEVER
        a_2.c(paintingsLayout, recycler)
        recycler.layoutParams = LinearLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            p0_2.e(this, mediumPadding)
        }

        val sendButton: A0_2 = l0_2.G()(a_2.e(a_2.d(paintingsLayout), 0))
        sendButton.background = DrawableHelper.roundDrawable(sendButton) { styleRoundDrawableSend(sendButton, this) }
        q0_2.c(sendButton, largePadding)
        q0_2.j(sendButton, smallPadding)
        val sendIcon = AppCompatImageView(a_2.e(a_2.d(sendButton), 0), null, 0)
        v0_2.d(sendIcon, ImageResourceIds.icSend)
        sendIcon.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        a_2.c(sendButton, sendIcon)
        sendIcon.layoutParams = FrameLayout.LayoutParams(largePadding, largePadding).apply {
            gravity = Gravity.CENTER
        }
        ViewHelper.onClick(sendButton) { onSendClick(sendPainting, it) }
        a_2.c(paintingsLayout, sendButton)
        sendButton.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            p0_2.e(this, mediumPadding)
        }
        a_2.c(body, paintingsLayout)
        lytPaintings = body.a(paintingsLayout, p0_2.a(), p0_2.b())

        val emptyLayout: A0_2 = l0_2.G()(a_2.e(a_2.d(body), 0))
        v0_2.b(emptyLayout, ImageResourceIds.emptyBackground)
        val emptyPadding = s0_2.c(emptyLayout.context, 32)
        emptyLayout.setPadding(emptyPadding, emptyPadding, emptyPadding, emptyPadding)
        val emptyContent: F0_2 = d_2.g()(a_2.e(a_2.d(emptyLayout), 0))
        emptyContent.gravity = Gravity.CENTER
        val txtEmpty = AppCompatTextView(a_2.e(a_2.d(emptyContent), 0))
        v0_2.g(txtEmpty, StringResourceIds.noPaintings)
        txtEmpty.setPadding(smallPadding, smallPadding, smallPadding, smallPadding)
        txtEmpty.gravity = Gravity.CENTER
        a_2.c(emptyContent, txtEmpty)
        emptyContent.a(txtEmpty, p0_2.b(), p0_2.b())

        val sendEmptyButton: A0_2 = l0_2.G()(a_2.e(a_2.d(emptyContent), 0))
        sendEmptyButton.background = DrawableHelper.roundDrawable(sendEmptyButton) { styleRoundDrawableEmpty(sendEmptyButton, this) }
        q0_2.c(sendEmptyButton, largePadding)
        q0_2.j(sendEmptyButton, smallPadding)
        val sendEmptyIcon = AppCompatImageView(a_2.e(a_2.d(sendEmptyButton), 0), null, 0)
        v0_2.d(sendEmptyIcon, ImageResourceIds.icSend)
        sendEmptyIcon.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        a_2.c(sendEmptyButton, sendEmptyIcon)
        sendEmptyIcon.layoutParams = FrameLayout.LayoutParams(largePadding, largePadding).apply {
            gravity = Gravity.CENTER
        }
        ViewHelper.onClick(sendEmptyButton) { onSendEmptyClick(sendPainting, it) }
        a_2.c(emptyContent, sendEmptyButton)
        sendEmptyButton.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
            p0_2.e(this, smallPadding)
        }
        a_2.c(emptyLayout, emptyContent)
        emptyContent.layoutParams = FrameLayout.LayoutParams(p0_2.a(), p0_2.b()).apply {
            gravity = Gravity.CENTER
        }
        a_2.c(body, emptyLayout)
        // The empty panel has a fixed height, so the card keeps a steady size when there are no
        // paintings.
        emptyLayout.layoutParams = FrameLayout.LayoutParams(p0_2.a(), s0_2.c(body.context, 180)).apply {
            gravity = Gravity.CENTER
            p0_2.d(this, largePadding)
        }
        lytEmpty = emptyLayout

        a_2.c(card, body)
        card.a(body, p0_2.a(), p0_2.b())
        a_2.c(root, card)
        root.a(card, p0_2.a(), p0_2.b())
        a_2.b(context, root)
        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())
        rootView = root
    }

    override fun getContentView(): View = rootView

    /**
     * A null list is treated the same as an empty one. The header and list are hidden, and only
     * the empty panel with its send button stays visible.
     */
    fun updatePaintings(paintings: List<BaseDocument>?) {
        // The shared list is cleared before either branch runs, so old items never mix with the
        // new ones.
        this.paintings.clear()
        if (paintings==null || paintings.isEmpty()) {
            lytPaintings.visibility = View.GONE
            header.visibility = View.GONE
            lytEmpty.visibility = View.VISIBLE
        } else {
            lytEmpty.visibility = View.GONE
            lytPaintings.visibility = View.VISIBLE
            header.visibility = View.VISIBLE
            // The cutoff is strict. With 3 paintings the "show all" link stays hidden, and with 4
            // it appears.
            txtAll.visibility = if (paintings.size <= 3) View.GONE else View.VISIBLE
            // The items must be added before notifyDataSetChanged, because the adapter reads this
            // same list when it rebinds.
            this.paintings.addAll(paintings)
            paintingsAdapter.notifyDataSetChanged()
        }
    }

    companion object {
        /**
         * This is the same rounded shape and color as styleRoundDrawableEmpty, so both send
         * buttons look identical.
         */
        private fun styleRoundDrawableSend(view: A0_2, shape: ShapeBuilder) {
            shape.radius(s0_2.d(view.context, 40f))
            shape.colorRes(ThemeResIds.sendButtonBackground)
        }

        private fun onSendClick(sendPainting: () -> Unit, it: View) {
            sendPainting()
        }

        private fun styleRoundDrawableEmpty(view: A0_2, shape: ShapeBuilder) {
            shape.radius(s0_2.d(view.context, 40f))
            shape.colorRes(ThemeResIds.sendButtonBackground)
        }

        private fun onSendEmptyClick(sendPainting: () -> Unit, it: View) {
            sendPainting()
        }

        private fun onOpenPageClick(openPage: () -> Unit, it: View) {
            openPage()
        }
    }
}
