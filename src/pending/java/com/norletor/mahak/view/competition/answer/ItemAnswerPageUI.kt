/*
 * Builds one question page in code: a scrollable column with an optional rounded image, a title,
 * the question text and an answer column, plus a bottom-aligned bar holding a next-question
 * button. Content reaches the views through four binder fields. The lambdas registered on them in
 * init update the image, title, question text and button state, so callers change the page by
 * pushing values into these binders rather than touching views. A click on the button hands the
 * current selectedIndex to callback.o. The view tree is finished and stored in rootLayout only at
 * the end of init, and getRootView returns it.
 */
package com.norletor.mahak.view.competition.answer

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.norletor.mahak.R
import com.norletor.mahak.model.Question

/**
 * callback receives selectedIndex when the next button is clicked, and the superclass is given the
 * same context.
 */
class ItemAnswerPageUI(context: Context, @kotlin.jvm.JvmField val callback: f6.g_2) : gj.a_2(context) {
    @kotlin.jvm.JvmField
    var pageIndex: Int = 0
    /**
     * Read only inside the next button's click lambda, so callback.o receives whatever value it
     * holds at click time; it starts at 0.
     */
    @kotlin.jvm.JvmField
    var selectedIndex: Int = 0
    @kotlin.jvm.JvmField
    var question: Question? = null

    @kotlin.jvm.JvmField
    val titleBinders = p5.h_2()
    @kotlin.jvm.JvmField
    val imageBinders = p5.h_2()
    @kotlin.jvm.JvmField
    val textBinders = p5.h_2()
    /**
     * Constructed with false, matching the disabled state the button gets in init; each value
     * reaching the registered lambda sets the button's enabled flag.
     */
    @kotlin.jvm.JvmField
    val enabledBinders = p5.c_2(false)
    /**
     * Assigned in init to the answer column under the question text, which is created there with
     * no children.
     */
    lateinit var answerContainer: LinearLayout
    @kotlin.jvm.JvmField
    val rootLayout: FrameLayout

    override fun getRootView(): View = rootLayout

    init {
        val smallMarginPx = an.g_2.p(context, 8)
        val normalMarginPx = an.g_2.p(context, 32)
        val radiusPx = an.g_2.q(context, 28f)
        val buttonWidth = an.g_2.p(context, 128)
        val buttonHeight = an.g_2.p(context, 48)
        val frameFactory = no.c_2.a_6
        val rootView = frameFactory.invoke(oo.a_2.d(context, 0)) as View
        val root = rootView as no.f_2

        val scrollView = e6.w0_2(oo.a_2.d(oo.a_2.c(root), 0))
        // fillViewport stretches the content column to at least the scroll view's height when the
        // question is short.
        scrollView.setFillViewport(true)
        val linearFactory = no.a_2.a_6
        val contentView = androidx.fragment.app.m_2.b(scrollView, 0, linearFactory) as View
        val content = contentView as no.h_2
        // Gravity 1 is CENTER_HORIZONTAL, which centres each child across the column.
        content.setGravity(1)
        androidx.activity.o_2.X(content, normalMarginPx)
        // With clipping off, children stay drawn inside the column's padding while it scrolls.
        content.setClipToPadding(false)
        val topSpace = fb.d_2.Z(content)
        no.h_2.a(topSpace, -1, an.g_2.p(content.getContext(), 16))

        val imageFrameView = frameFactory.invoke(oo.a_2.d(oo.a_2.c(content), 0)) as View
        val imageFrame = imageFrameView as no.f_2
        imageFrame.setBackground(ce.y_2.u(imageFrame) { drawable: cj.a_2 ->
            drawable.c(R.color.background)
            androidx.fragment.app.s0_2.f(imageFrame, "context", 20f, drawable)
            drawable.s = g2.f1_2.a(imageFrame, "context", 5f)
            drawable.t = 0f
            drawable.u = g2.f1_2.a(imageFrame, "context", 3f)
        })
        // 8 is View.GONE, so the frame starts hidden and is shown only once a non-empty image URL
        // arrives.
        imageFrame.setVisibility(8)
        val imageView = h5.c_2(oo.a_2.d(oo.a_2.c(imageFrame), 0))
        imageView.setRadius(an.g_2.q(imageView.getContext(), 15f))
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER)
        // Only the new URL, the lambda's second parameter, is used. For a null or empty URL the
        // frame becomes GONE (8), and otherwise VISIBLE (0). The URL is then set on the request
        // builder before the load into imageView.
        imageBinders.a { _: String?, imageUrl: String? ->
            imageFrame.setVisibility(if (imageUrl.isNullOrEmpty()) 8 else 0)
            val imageLoader = r3.a_2.g(imageView.getContext())
            val requestBuilder = b4.h_2.a_2(imageView.getContext())
            requestBuilder.c = imageUrl
            f5.a_2.e(requestBuilder, imageView, imageLoader)
        }
        oo.a_2.b(imageFrame, imageView)
        val imageParams = FrameLayout.LayoutParams(-1, -2)
        a4.e_2.j(imageParams, an.g_2.p(imageFrame.getContext(), 5))
        imageView.setLayoutParams(imageParams)
        oo.a_2.b(content, imageFrameView)
        no.h_2.a(imageFrameView as FrameLayout, -1, -2)

        // Takes the image's place while there is no image
        val imagePlaceholder = d5.n.c(content, 0, no.b_2.a_6) as View
        // Applies the opposite rule on the same binder: an empty URL gives 0 (VISIBLE) and any
        // other gives 8 (GONE). When both lambdas run for one URL, exactly one of frame and
        // placeholder shows. Before any update the placeholder shows by default while the frame is
        // hidden.
        imageBinders.a { _: String?, imageUrl: String? ->
            imagePlaceholder.setVisibility(if (imageUrl.isNullOrEmpty()) 0 else 8)
        }
        oo.a_2.b(content, imagePlaceholder)
        no.h_2.a(imagePlaceholder, -1, an.g_2.p(content.getContext(), 40))

        val textFactory = no.b_2.h_4
        val titleView = d5.n.b(content, 0, textFactory) as TextView
        titleView.setTextSize(14f)
        w1.a_2.i(titleView, g_3)
        // Only the new title is applied; null leaves the view showing empty text.
        titleBinders.a { _: String?, title: String? -> titleView.setText(title) }
        oo.a_2.b(content, titleView)
        val titleParams = LinearLayout.LayoutParams(-2, -2)
        titleParams.topMargin = com.norletor.mahak.model.b_2.a(content, "context", 12)

        val questionView = androidx.fragment.app.s0_2.d(titleView, titleParams, content, 0, textFactory) as TextView
        // 49 is TOP (48) plus CENTER_HORIZONTAL (1), so short question text sits top-centre in its
        // minimum-height box.
        questionView.setGravity(49)
        androidx.activity.o_2.c0(questionView, R.dimen.font_size_large)
        questionView.setMinHeight(an.g_2.p(questionView.getContext(), 100))
        textBinders.a { _: String?, text: String? -> questionView.setText(text) }
        oo.a_2.b(content, questionView)
        val questionParams = LinearLayout.LayoutParams(-1, -2)
        questionParams.topMargin = smallMarginPx
        questionView.setLayoutParams(questionParams)

        val answersView = linearFactory.invoke(oo.a_2.d(oo.a_2.c(content), 0)) as View
        oo.a_2.b(content, answersView)
        val answers = answersView as LinearLayout
        val answersParams = LinearLayout.LayoutParams(-1, -2)
        answersParams.leftMargin = normalMarginPx
        answersParams.rightMargin = normalMarginPx
        answersParams.topMargin = com.norletor.mahak.model.b_2.a(content, "context", 16)
        answers.setLayoutParams(answersParams)
        answerContainer = answers

        val bottomSpace = fb.d_2.Z(content)
        // The bottom spacer lets the last content scroll clear of the button bar that overlays the
        // scroll view. Its 90 exceeds the 48 button height plus the 32 bottom margin passed
        // through the same conversion.
        no.h_2.a(bottomSpace, -1, an.g_2.p(content.getContext(), 90))
        oo.a_2.b(scrollView, contentView)
        oo.a_2.b(root, scrollView)
        no.f_2.a(scrollView, -1, -1)

        val buttonBarView = android.support.v4.media.e_2.c(root, 0, no.c_2.c_4) as View
        val buttonBar = buttonBarView as no.h_2
        val hintView = d5.n.b(buttonBar, 0, textFactory) as View
        oo.a_2.b(buttonBar, hintView)
        no.h_2.a(hintView as TextView, -2, -2)
        no.h_2.b(fb.d_2.Z(buttonBar), 0, 1)

        val nextButtonView = textFactory.invoke(oo.a_2.d(oo.a_2.c(buttonBar), 0)) as View
        val nextButton = nextButtonView as TextView
        nextButton.setBackground(ce.y_2.u(nextButton) { drawable: cj.a_2 ->
            drawable.e(radiusPx)
            drawable.j = e3.k_2.a(nextButton, "context", 3f)
            drawable.h(R.color.button_action4_state_color)
            drawable.c(R.color.background)
        })
        androidx.activity.o_2.a0(nextButton, R.style.TextViewAppearance_Medium)
        gj.e_2.c(nextButton, R.color.button_action4_state_color)
        // 17 is CENTER, which centres the label in the button's minimum 128 by 48 box.
        nextButton.setGravity(17)
        nextButton.setIncludeFontPadding(false)
        w1.a_2.j(nextButton, R.string.competition_next_question)
        nextButton.setMinWidth(buttonWidth)
        nextButton.setMinHeight(buttonHeight)
        // Stays disabled until enabledBinders delivers true, so the page cannot advance before
        // then.
        nextButton.setEnabled(false)
        enabledBinders.a { _: Boolean, isEnabled: Boolean -> nextButton.setEnabled(isEnabled) }
        // selectedIndex is read when the click happens, not when the listener is attached.
        dj.h_2.h(nextButton) { _: View -> callback.o(selectedIndex) }
        oo.a_2.b(buttonBar, nextButtonView)
        no.h_2.a(nextButtonView as TextView, -2, -2)
        oo.a_2.b(root, buttonBarView)
        val buttonBarParams = FrameLayout.LayoutParams(-1, -2)
        // 80 is Gravity.BOTTOM. Both the scroll view and the bar are children of root, so the bar
        // is drawn over the lower edge of the scrolling content.
        buttonBarParams.gravity = 80
        buttonBarParams.leftMargin = normalMarginPx
        buttonBarParams.rightMargin = normalMarginPx
        buttonBarParams.bottomMargin = normalMarginPx
        buttonBarView.setLayoutParams(buttonBarParams)

        oo.a_2.a(context, rootView)
        val rootFrame = rootView as FrameLayout
        // -1 is MATCH_PARENT for both dimensions of the root frame.
        android.support.v4.media.session.e_2.b(-1, -1, rootFrame)
        rootLayout = rootFrame
    }
}
