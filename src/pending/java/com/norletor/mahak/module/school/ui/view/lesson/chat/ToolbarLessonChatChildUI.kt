/*
 * Builds a lesson chat toolbar whose background and drop shadow change with scrolling. The toolbar
 * holds a back button, a title and subtitle that follow the base class's observables, and a hidden
 * live button. Construction runs createToolbarUi from the rootLayout initializer. That call fills
 * btnLive and shadow and attaches the shared toolbarBackground to the header. getRootView,
 * getShadowView and onBindGroup afterwards only return or adjust those views. onScrollChanged
 * switches the background fill and the shadow alpha together. It uses scrollOffset to tell whether
 * the scrolled look is already applied, so repeated calls in the same state do nothing.
 */
package com.norletor.mahak.module.school.ui.view.lesson.chat

import B9.ChatGroup
import util.Navigator
import helpers.ViewHelper
import Uh.BackgroundDrawable
import drawable.DrawableHelper
import Xb.LessonCallback
import android.content.Context
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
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
import cl.x0_2
import com.norletor.mahak.module.messenger.ui.view.chat.ToolbarChatBaseUI
import el.a_2

class ToolbarLessonChatChildUI(context: Context, isPrivateChate: Boolean, title: String?, subtitle: String?, callback: LessonCallback): ToolbarChatBaseUI(context, title, subtitle) {

    private lateinit var btnLive: ImageView
    private lateinit var shadow: View
    /**
     * Kotlin runs property initializers from top to bottom, so this must stay above rootLayout.
     * Otherwise createToolbarUi would hand the header a background that is not yet assigned.
     */
    private val toolbarBackground: BackgroundDrawable = DrawableHelper.createBackground(context)
    /**
     * Zero means the unscrolled look is showing. Any other value is the first positive scrollY
     * seen since the last return to the top, and it is only checked against zero.
     */
    private var scrollOffset = 0
    /**
     * Fill color put on the header background once the content has scrolled away from the top.
     */
    private val scrolledColor = -0x22000001
    /**
     * Initialized last so that createToolbarUi can read toolbarBackground and assign the lateinit
     * btnLive and shadow before any override reads them.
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

        // Status bar spacer and toolbar row share the scroll-dependent background
        val headerView = d_2.g()(a_2.e(a_2.d(rootView), 0)) as F0_2
        headerView.setBackground(toolbarBackground)
        headerView.a(x0_2.b(headerView), p0_2.a(), Navigator.getStatusBarHeight(context))

        val toolbarView = l0_2.I()(a_2.e(a_2.d(headerView), 0)) as F0_2
        q0_2.c(toolbarView, iconPadding)
        toolbarView.setGravity(Gravity.CENTER_VERTICAL)

        // BACK
        val backStyle = Styles.imageButton
        val backView = AppCompatImageView(a_2.e(a_2.d(toolbarView), backStyle), null, backStyle)
        v0_2.d(backView, Drawables.icArrowBackDark)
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
        q0_2.f(titleView, Styles.textTitle)
        titleView.setIncludeFontPadding(false)
        v0_2.e(titleView, true)
        titleView.setEllipsize(TextUtils.TruncateAt.END)
        titleView.setTextSize(16f)
        v0_2.f(titleView, Color.BLACK)
        // The initial text is set directly, and the observer below keeps it in step afterwards. A
        // null or empty title hides the view with GONE instead of leaving an empty line.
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
        v0_2.f(subtitleView, Color.BLACK)
        subtitleView.setTextSize(10f)
        v0_2.e(subtitleView, true)
        subtitleView.setEllipsize(TextUtils.TruncateAt.END)
        // Same pattern as the title: the current value is set now, later values come through the
        // observer, and null or empty hides the subtitle.
        subtitleView.setText(subtitleObservable().value)
        subtitleView.setVisibility(
            if (subtitleObservable().value.isNullOrEmpty()) View.GONE else View.VISIBLE
        )
        subtitleObservable().observe { old, new ->
            subtitleView.setText(new)
            subtitleView.setVisibility(
                if (new.isNullOrEmpty()) View.GONE else View.VISIBLE
            )
        }
        a_2.c(textContainer, subtitleView)
        textContainer.a(subtitleView, p0_2.b(), p0_2.b())

        a_2.c(toolbarView, textContainer)
        // A width of zero with weight 1 makes the text block take whatever width the back button
        // and live icon leave. Long titles are then ellipsized instead of pushing the icons off
        // the row.
        val textParams = LinearLayout.LayoutParams(0, p0_2.b(), 1f)
        textParams.gravity = Gravity.CENTER_VERTICAL
        textContainer.setLayoutParams(textParams)

        val liveIconView = AppCompatImageView(a_2.e(a_2.d(toolbarView), 0), null, 0)
        // The live button starts hidden, and a tap forwards to the LessonCallback passed to the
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

        a_2.c(headerView, toolbarView)
        headerView.a(toolbarView, p0_2.a(), s0_2.c(headerView.getContext(), 56))

        a_2.c(rootView, headerView)
        rootView.a(headerView, p0_2.a(), p0_2.b())

        val shadowView = U.L0()(a_2.e(a_2.d(rootView), 0)) as View
        v0_2.b(shadowView, Drawables.toolbarShadow)
        // The shadow starts fully transparent. Only onScrollChanged raises it to full opacity.
        shadowView.setAlpha(0f)
        a_2.c(rootView, shadowView)
        shadow = rootView.a(shadowView, p0_2.a(), s0_2.c(rootView.getContext(), 6))

        a_2.b(context, rootView)
        rootView.setLayoutParams(
            ViewGroup.MarginLayoutParams(
                p0_2.a(),
                p0_2.b()
            )
        )

        return rootView
    }

    override fun getShadowView(): View {
        return shadow
    }

    /**
     * Work happens only when the state changes. For example, scrollY 0, 15, 40, 0 applies
     * scrolledColor and alpha 1 at 15 (scrollOffset becomes 15). At 40 it skips, because
     * scrollOffset is already non-zero. At the final 0 it restores a transparent fill and alpha 0.
     * A negative scrollY is treated like the top.
     */
    override fun onScrollChanged(scrollY: Int) {
        if (scrollY <= 0) {
            if (scrollOffset != 0) {
                scrollOffset = 0
                toolbarBackground.setFillColor(Color.TRANSPARENT)
                toolbarBackground.invalidateSelf()
                shadow.setAlpha(0f)
            }
        } else {
            if (scrollOffset == 0) {
                scrollOffset = scrollY
                toolbarBackground.setFillColor(scrolledColor)
                toolbarBackground.invalidateSelf()
                shadow.setAlpha(1f)
            }

        }
    }

    override fun onBindGroup(group: ChatGroup) {
        super.onBindGroup(group)
        // This runs after the base binding, so the live button ends up hidden whatever the base
        // class does with the group.
        btnLive.setVisibility(View.GONE)
    }
}
