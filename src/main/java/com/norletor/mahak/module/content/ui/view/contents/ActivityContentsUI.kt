/*
 * Builds a contents screen in code: a frame that stacks a recycler list, a centered progress bar,
 * an empty-state column, a retry column and a toolbar. Children are added in that order, so later
 * ones draw over earlier ones and the toolbar sits on top. The list reports scrolls back to this
 * class, which turns the toolbar shadow on or off. Callers switch the overlays with setLoading,
 * showEmptyState and showRetry. A tap on the retry column hides it and asks the callback to load
 * again through onContentsReady.
 */
package com.norletor.mahak.module.content.ui.view.contents

import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.DefaultItemAnimator
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import helpers.ColorHelper
import app.config.ResourceIds
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import layout.ViewStyler
import internals.ContextHelper
import base.BaseItemView
import scroll.ObservableRecyclerView
import scroll.ScrollCallbacks
import ir.afraapps.widget.progressbar.MaterialProgressBar

class ActivityContentsUI(
    context: Context,
    private val callback: ContentsCallback
) : BaseItemView(context), ScrollCallbacks {

    private val rootView: View
    private lateinit var toolbar: ToolbarContentsUI
    lateinit var recyclerView: RecyclerView
    /**
     * Setting the title stores it and passes it straight to the toolbar, so the toolbar always
     * shows the last value assigned here.
     */
    var toolbarTitle: String? = null
        set(value) {
            field = value
            toolbar.setTitle(value)
        }

    private var loading = false
    private lateinit var progressBar: MaterialProgressBar
    private lateinit var txtEmpty: TextView
    private lateinit var emptyLayout: ViewGroup
    private lateinit var lytRetry: ViewGroup

    init {
        // 56dp is used as both the width and height of the retry icon.
        val dimMarginLarge = DimenUtils.dp(context, 56)

        val frame = LayoutFactory2.frameLayout(ContextHelper.wrapContext(context, 0))
        ViewStyler.setBackgroundColorRes(frame, ThemeResIds.screenBackground)

        val list = ObservableRecyclerView(ContextHelper.wrapContext(ContextHelper.getContext(frame), 0))
        list.layoutManager = LinearLayoutManager(context)
        val animator: SimpleItemAnimator = DefaultItemAnimator()
        // With change animations off, an updated item is rebound in place instead of cross-fading
        // between an old and a new view.
        animator.supportsChangeAnimations = false
        list.itemAnimator = animator
        // This tells RecyclerView that adapter changes do not change its own size, so item updates
        // do not force a full relayout.
        list.setHasFixedSize(true)
        // Registering this class lets onScrollChanged drive the toolbar shadow as the list moves.
        list.setScrollViewCallbacks(this@ActivityContentsUI)
        val listPadding = DimenUtils.dp(list.context, 8)
        list.setPadding(listPadding, listPadding, listPadding, listPadding)
        // With clipping off, items scroll through the 8dp padding instead of being cut at its
        // edge.
        list.clipToPadding = false
        ContextHelper.addView(frame, list)
        val listParams = FrameLayout.LayoutParams(LayoutParamsHelper.FF, LayoutParamsHelper.FF)
        // The 50dp top margin starts the list below the toolbar, which is added last and drawn
        // above it.
        listParams.topMargin = DimenUtils.dp(frame.context, 50)
        list.layoutParams = listParams
        recyclerView = list

        val bar = MaterialProgressFactory(2.0f, true, 0.0f, false)
            .invoke(ContextHelper.wrapContext(ContextHelper.getContext(frame), 0))
        // The bar stays hidden until setLoading(true) is called.
        bar.visibility = View.GONE
        ContextHelper.addView(frame, bar)
        val barParams = FrameLayout.LayoutParams(LayoutParamsHelper.WW, LayoutParamsHelper.WW)
        // The 48dp bottom margin lifts the bar above true center; the empty and retry columns use
        // the same offset, so all three overlays share one position.
        barParams.bottomMargin = DimenUtils.dp(frame.context, 48)
        barParams.gravity = Gravity.CENTER
        bar.layoutParams = barParams
        progressBar = bar

        val emptyView = LayoutFactory.verticalLayout(ContextHelper.wrapContext(ContextHelper.getContext(frame), 0))
        emptyView.visibility = View.GONE
        val emptyText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(emptyView), 0))
        ViewStyler.setTextColorRes(emptyText, ThemeResIds.emptyText)
        ContextHelper.addView(emptyView, emptyText)
        txtEmpty = emptyText
        ContextHelper.addView(frame, emptyView)
        val emptyParams = FrameLayout.LayoutParams(LayoutParamsHelper.WW, LayoutParamsHelper.WW)
        emptyParams.bottomMargin = DimenUtils.dp(frame.context, 48)
        emptyParams.gravity = Gravity.CENTER
        emptyView.layoutParams = emptyParams
        emptyLayout = emptyView

        val retryView = LayoutFactory.verticalLayout(ContextHelper.wrapContext(ContextHelper.getContext(frame), 0))
        retryView.gravity = Gravity.CENTER
        retryView.visibility = View.GONE
        // Hides the retry view and asks the callback to load again
        retryView.setOnClickListener { _ ->
            retryView.visibility = View.GONE
            callback.onContentsReady()
        }
        val retryIcon = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.getContext(retryView), 0), null, 0)
        ImageUtils.setImageResource(retryIcon, ImageResourceIds.retryIcon)
        retryIcon.scaleType = ImageView.ScaleType.FIT_CENTER
        retryIcon.setSupportImageTintList(
            ColorStateList.valueOf(ColorHelper.getColor(retryIcon.context, ThemeResIds.retryIcon))
        )
        ContextHelper.addView(retryView, retryIcon)
        retryView.lparams(retryIcon, dimMarginLarge, dimMarginLarge)
        val retryText = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.getContext(retryView), 0))
        ImageUtils.setTextResource(retryText, ResourceIds.retryMessage)
        ViewStyler.setTextColorRes(retryText, ThemeResIds.retryText)
        ContextHelper.addView(retryView, retryText)
        retryView.lparams(retryText, LayoutParamsHelper.WW, LayoutParamsHelper.WW)
        ContextHelper.addView(frame, retryView)
        val retryParams = FrameLayout.LayoutParams(LayoutParamsHelper.WW, LayoutParamsHelper.WW)
        retryParams.bottomMargin = DimenUtils.dp(frame.context, 48)
        retryParams.gravity = Gravity.CENTER
        retryView.layoutParams = retryParams
        lytRetry = retryView

        toolbar = ToolbarContentsUI(context, callback)
        // The toolbar is added last so it draws above the list and the overlays.
        frame.addView(toolbar.getView(), ViewGroup.LayoutParams(LayoutParamsHelper.FF, LayoutParamsHelper.WW))

        ContextHelper.attachTo(context, frame)
        frame.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.FF, LayoutParamsHelper.FF)
        rootView = frame
    }

    override fun getView(): View {
        return rootView
    }

    override fun onScrollChanged(scrollY: Int) {
        // The shadow shows once the list is scrolled away from the top. At scrollY 0 it is hidden,
        // and any positive offset shows it.
        toolbar.setShadowVisible(scrollY > 0)
    }

    /**
     * Down events need no response on this screen.
     */
    override fun onDownMotionEvent() {
    }

    /**
     * Returns the value last passed to setLoading, which is false before any call.
     */
    fun getLoading(): Boolean {
        return loading
    }

    /**
     * The message is written even when hiding, and nothing here looks at the loading state.
     */
    fun showEmptyState(show: Boolean, message: String?) {
        txtEmpty.text = message
        emptyLayout.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showRetry(show: Boolean) {
        lytRetry.visibility = if (show) View.VISIBLE else View.GONE
    }

    /**
     * Starting a load hides both the empty and retry views. Ending one only hides the progress
     * bar, so the caller can then show either view.
     */
    fun setLoading(isLoading: Boolean) {
        this.loading = isLoading
        if (isLoading) {
            emptyLayout.visibility = View.GONE
            lytRetry.visibility = View.GONE
        }
        progressBar.visibility = if (isLoading) View.VISIBLE else View.GONE
    }
}
