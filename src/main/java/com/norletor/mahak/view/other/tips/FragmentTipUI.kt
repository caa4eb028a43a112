/*
 * Lays out a single tip page. A fill-viewport scroll view holds a 56dp spacer, a question text and
 * an answer text, and a toolbar is added after it so that it overlays the scrolling content.
 * Scroll changes show the toolbar once the content moves off the top. bindTip renders the question
 * and answer as markdown through the supplied MarkdownView, or clears both when the tip is null.
 */
package com.norletor.mahak.view.other.tips

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import base.BaseItemView
import com.norletor.mahak.core.ui.ToolbarSimpleUI
import com.norletor.mahak.model.Tip
import org.jetbrains.anko.matchParent as MATCH_PARENT
import org.jetbrains.anko.wrapContent as WRAP_CONTENT
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.verticalLayout as columLayout
import dimens.dp
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.space
import org.jetbrains.anko.textView
import app.markdown.MarkdownView
import scroll.ScrollCallbacks
import app.base.ui.ThemeResIds

class FragmentTipUI(
    context: Context
) : BaseItemView(context), ScrollCallbacks {

    private val rootView: View

    private lateinit var txtQuestion: TextView
    private lateinit var txtAnswer: TextView
    private lateinit var toolbar: ToolbarSimpleUI

    init {

        val padding = context.dp(16)

        rootView = context.frameLayout {

            backgroundColorResource = ThemeResIds.colorBackground

            ankoView({ scroll.ObservableScrollView(it) }, 0) {

                isFillViewport = true

                setScrollViewCallbacks(this@FragmentTipUI)

                columLayout {

                    // The spacer reserves 56dp at the top, where the toolbar overlays the scroll
                    // view, so the question starts below that area.
                    space().lparams(MATCH_PARENT, context.dp(56))

                    txtQuestion = textView {

                        setPadding(padding, padding, padding, padding)

                        // Reads the theme's AttrIds.textColor and falls back to 0 if the theme
                        // lacks it. The TypedArray is recycled straight away, and only the
                        // question takes this color.
                        val attributes = context.obtainStyledAttributes(intArrayOf(app.config.AttrIds.textColor))
                        val color = attributes.getColor(0, 0)
                        attributes.recycle()
                        setTextColor(color)

                    }

                    txtAnswer = textView {

                        setPadding(padding, padding, padding, padding)
                    }

                }.apply {
                    // FrameLayout params are used because the scroll view is the parent. With
                    // isFillViewport set, this wrap-content column still stretches to at least the
                    // viewport height.
                    layoutParams = FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
                }
            }.lparams(MATCH_PARENT, MATCH_PARENT)

            toolbar = ToolbarSimpleUI(context)
            // Adding the toolbar after the scroll view draws it on top of the content.
            addView(toolbar.getRoot(), ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT))

        }.apply {
            layoutParams = ViewGroup.MarginLayoutParams(MATCH_PARENT, MATCH_PARENT)
        }
    }

    override fun getRoot(): View = rootView

    override fun onScrollChanged(scrollY: Int) {
        toolbar.shown = scrollY > 0
    }

    fun bindTip(tip: Tip?, markwon: MarkdownView) {

        if (tip == null) {
            txtQuestion.text = null
            txtAnswer.text = null
        } else {
            // The question and answer are each rendered only when non-null.
            tip.question?.let {
                markwon.setMarkdown(txtQuestion, it)
            }

            tip.answer?.let {
                markwon.setMarkdown(txtAnswer, it)
            }
        }
    }
}
