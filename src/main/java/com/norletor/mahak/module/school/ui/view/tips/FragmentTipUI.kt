/*
 * Builds a full-screen tip page in code: a themed frame holds a scroll view, and a vertical column
 * inside it holds a question and an answer text, with a simple toolbar added on top of the scroll
 * view. bindTip renders both texts as markdown through the Markwon it is given, or clears them
 * when the tip is null. The scroll view reports its offset back to this class, which shows the
 * toolbar only once the content has left the top. bindTip and onScrollChanged rely on the lateinit
 * views that init assigns.
 */
package com.norletor.mahak.module.school.ui.view.tips

import base.BaseItemView
import scroll.ObservableScrollView
import scroll.ScrollCallbacks
import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ThemeResIds
import layouts.ColumnLayout
import layouts.ContainerView
import layout.DimenUtils
import dsl.LayoutFactory2
import layout.LayoutParamsHelper
import org.jetbrains.anko.space
import layout.ViewFactory
import layout.ViewStyler
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.module.school.model.SchoolTip
import internals.ContextHelper
import app.config.AttrIds
import io.noties.markwon.Markwon

class FragmentTipUI(context: Context) : BaseItemView(context), ScrollCallbacks {
    private lateinit var toolbar: ToolbarSimpleUI
    private lateinit var questionView: TextView
    private lateinit var answerView: TextView
    private val root: View

    init {
        val padding = DimenUtils.dpToPx(context, 16)
        val frame = ViewFactory.frameLayout(ContextHelper.wrapContext(context, 0)) as ContainerView
        ViewStyler.setBackgroundResource(frame, ThemeResIds.background)
        val scroll = ObservableScrollView(ContextHelper.wrapContext(ContextHelper.contextOf(frame), 0))
        // Fill-viewport stretches the column to at least the visible height, so a short tip still
        // fills the page.
        scroll.isFillViewport = true
        scroll.setScrollViewCallbacks(this)
        val column = LayoutFactory2.verticalLayout(ContextHelper.wrapContext(ContextHelper.contextOf(scroll), 0)) as ColumnLayout
        // Keeps the text clear of the toolbar laid over the scroll view
        column.lparams(column.space(), LayoutParamsHelper.matchParent(), DimenUtils.dpToPx(column.context, 56))
        val question = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        question.setPadding(padding, padding, padding, padding)
        // Only the question takes the theme's text color; the answer keeps its default. getColor
        // falls back to 0 if the attribute is missing, and the typed array must be recycled after
        // the read.
        val attributes = question.context.obtainStyledAttributes(intArrayOf(AttrIds.textColor))
        val color = attributes.getColor(0, 0)
        attributes.recycle()
        question.setTextColor(color)
        ContextHelper.addView(column, question)
        questionView = question
        val answer = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(column), 0))
        answer.setPadding(padding, padding, padding, padding)
        ContextHelper.addView(column, answer)
        answerView = answer
        ContextHelper.addView(scroll, column)
        // Width matches the scroll view while height wraps the content, so a long answer grows
        // past the screen and becomes scrollable.
        column.layoutParams = FrameLayout.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        ContextHelper.addView(frame, scroll)
        frame.lparams(scroll, LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        toolbar = ToolbarSimpleUI(context)
        // Added after the scroll view, so the toolbar is the last child and sits over the top of
        // the content.
        frame.addView(toolbar.rootView, ViewGroup.LayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent()))
        ContextHelper.addToContext(context, frame)
        frame.layoutParams = ViewGroup.MarginLayoutParams(LayoutParamsHelper.matchParent(), LayoutParamsHelper.matchParent())
        root = frame
    }

    override fun getRootView(): View = root

    fun bindTip(tip: SchoolTip?, markwon: Markwon) {
        // A null tip empties both texts so a reused view shows nothing stale.
        if (tip == null) {
            questionView.text = null
            answerView.text = null
            return
        }
        // A null question or answer skips its setMarkdown call, so that view keeps whatever text
        // it held before.
        tip.question?.let { markwon.setMarkdown(questionView, it) }
        tip.answer?.let { markwon.setMarkdown(answerView, it) }
    }

    override fun onScrollChanged(scrollY: Int) {
        // Offset 0 hides the toolbar; any positive offset, even 1 px, shows it.
        toolbar.shown = scrollY > 0
    }

}
