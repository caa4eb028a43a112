/*
 * Builds the plain lesson chat toolbar: a fixed-color row with a back button, a title and subtitle
 * bound to the base class's observables, and a hidden live button that forwards taps to the
 * LessonCallback. A shadow strip sits below the row. Unlike the child variant, it has no
 * status-bar spacer and no background of its own to switch. createToolbarUi runs from the
 * rootLayout initializer and assigns btnLive and shadow during construction. onScrollChanged
 * reduces the scroll position to a single boolean and passes it to the base class's setScrolled.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat

import B9.ChatGroup
import util.Navigator
import helpers.ViewHelper
import Xb.LessonCallback
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import res.Colors
import res.Drawables
import resources.Styles
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import com.norletor.mahak.module.messenger.ui.view.chat.ToolbarChatBaseUI
import el.a_2

class ToolbarLessonChatUI(context: Context, isPrivateChate: Boolean, title: String?, subtitle: String?, callback: LessonCallback): ToolbarChatBaseUI(context, title, subtitle) {

    private lateinit var btnLive: ImageView
    private lateinit var shadow: View
    /**
     * Declared after the lateinit fields. createToolbarUi assigns btnLive and shadow while this
     * initializer runs, so getShadowView and onBindGroup find them set once construction finishes.
     */
    private val rootLayout: View = createToolbarUi(context, callback)

    override fun getRootView(): View {
        return rootLayout
    }

    /** ============================
     *        CREATE UI
     * ============================ */
    private fun createToolbarUi(context: Context, onLiveClick: LessonCallback): View {

        val iconPadding = s0_2.c(context, 8)
        val iconSize = s0_2.c(context, 40)

        val rootView = d_2.g()(a_2.e(context, 0)) as F0_2

        val toolbarView = l0_2.I()(a_2.e(a_2.d(rootView), 0)) as F0_2
        // The row's background color is set once here, and this class never changes it on scroll.
        q0_2.a(toolbarView, Colors.toolbarBackground)
        q0_2.c(toolbarView, iconPadding)
        toolbarView.setGravity(Gravity.CENTER_VERTICAL)

        // BACK
        val backStyle = Styles.imageButton
        val backView = AppCompatImageView(a_2.e(a_2.d(toolbarView), backStyle), null, backStyle)
        v0_2.d(backView, Drawables.icArrowBack)
        backView.setPadding(iconPadding, iconPadding, iconPadding, iconPadding)
        ViewHelper.onClick(backView) {
            Navigator.goBack(context)
        }
        a_2.c(toolbarView, backView)
        toolbarView.a(backView, p0_2.b(), p0_2.b())

        // TITLE + SUBTITLE
        val textContainer = d_2.g()(a_2.e(a_2.d(toolbarView), 0)) as F0_2
        q0_2.c(textContainer, iconPadding)

        // TITLE
        val titleView = AppCompatTextView(a_2.e(a_2.d(textContainer), 0))
        q0_2.f(titleView, Styles.textBody)
        titleView.setIncludeFontPadding(false)
        v0_2.e(titleView, true)
        titleView.setEllipsize(TextUtils.TruncateAt.END)
        titleView.setTextSize(14f)
        // The title color comes from the base class through getTitleColor. The subtitle below uses
        // a fixed secondary text color instead.
        v0_2.f(titleView, getTitleColor())
        // The current title is set now, and the observer below applies later changes. A null or
        // empty value hides the view with GONE.
        titleView.setText(titleObservable().value)
        titleView.setVisibility(
            if (titleObservable().value.isNullOrEmpty()) View.GONE else View.VISIBLE
        )
        titleObservable().observe { old, new ->
            titleView.setText(new)
            titleView.setVisibility(
                if (new.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
        }
        a_2.c(textContainer, titleView)
        textContainer.a(titleView, p0_2.b(), p0_2.b())

        // SUBTITLE
        val subtitleView = AppCompatTextView(a_2.e(a_2.d(textContainer), 0))
        q0_2.f(subtitleView, Styles.textBody)
        subtitleView.setIncludeFontPadding(false)
        q0_2.g(subtitleView, Colors.textSecondary)
        subtitleView.setTextSize(10f)
        v0_2.e(subtitleView, true)
        subtitleView.setEllipsize(TextUtils.TruncateAt.END)
        subtitleView.setText(subtitleObservable().value)
        subtitleView.setVisibility(
            if (subtitleObservable().value.isNullOrEmpty()) View.GONE else View.VISIBLE
        )
        // Keeps the subtitle text and its visibility in step with later values. An empty or null
        // subtitle collapses the line.
        subtitleObservable().observe { old, new ->
            subtitleView.setText(new)
            subtitleView.setVisibility(
                if (new.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
        }
        a_2.c(textContainer, subtitleView)
        textContainer.a(subtitleView, p0_2.b(), p0_2.b())

        a_2.c(toolbarView, textContainer)
        // A width of zero with weight 1 gives the text block the space left between the back
        // button and the live icon, so the ellipsize setting trims long text.
        val textParams = LinearLayout.LayoutParams(0, p0_2.b(), 1f)
        textParams.gravity = Gravity.CENTER_VERTICAL
        textContainer.setLayoutParams(textParams)

        val liveIconView = AppCompatImageView(a_2.e(a_2.d(toolbarView), 0), null, 0)
        // The live button starts hidden. A tap calls onLiveButtonClick on the callback from the
        // constructor.
        liveIconView.setVisibility(View.GONE)
        ViewHelper.onTap(liveIconView) {
            onLiveClick.onLiveButtonClick()
        }
        a_2.c(toolbarView, liveIconView)
        val liveParams = LinearLayout.LayoutParams(iconSize, iconSize)
        p0_2.c(liveParams, iconPadding)
        liveIconView.setLayoutParams(liveParams)
        btnLive = liveIconView

        a_2.c(rootView, toolbarView)
        rootView.a(toolbarView, p0_2.a(), s0_2.c(rootView.getContext(), 56))

        val shadowView = U.L0()(a_2.e(a_2.d(rootView), 0)) as View
        v0_2.b(shadowView, Drawables.toolbarShadow)
        // The shadow starts transparent and is exposed to the base class through getShadowView.
        shadowView.setAlpha(0f)
        a_2.c(rootView, shadowView)
        shadow = rootView.a(shadowView, p0_2.a(), s0_2.c(rootView.getContext(), 6))

        a_2.b(context, rootView)
        rootView.setLayoutParams(
            ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())
        )

        return rootView
    }

    override fun getShadowView(): View {
        return shadow
    }

    override fun onScrollChanged(scrollY: Int) {
        // Any positive scrollY counts as scrolled, and zero or negative values count as the top.
        // For example, 1 passes true and 0 passes false.
        setScrolled(scrollY > 0)
    }

    override fun onBindGroup(group: ChatGroup) {
        super.onBindGroup(group)
        // Applied after the base binding, so the live button stays hidden for every bound group.
        btnLive.setVisibility(View.GONE)
    }
}
