/*
 * Builds the toolbar for the video trim screen in code: a vertical root holding a 56dp dark bar
 * and, below it, a 6dp shadow strip. The bar lays out, left to right, a back button, a title, a
 * spacer and a rounded save label. The save label is exposed as saveButton so the owner can attach
 * its own click action. The base class reads the finished views through root and shadowView, which
 * return views assigned during init.
 */
package com.norletor.mahak.view.other.picker.video

import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.activity.o_2
import com.norletor.mahak.R
import com.norletor.mahak.model.TextViewFactory
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import dimens.DpConverter
import drawable.roundDrawable
import extensions.onClick
import no.b_2
import no.c_2
import no.h_2

class ToolbarTrimVideoUI(context: Context) : ToolbarUI(context) {
    /**
     * Assigned to the save label near the end of init, so it is set once the constructor returns;
     * this class attaches no click handler to it.
     */
    lateinit var saveButton: View
    lateinit var shadow: View
    val rootLayout: LinearLayout

    init {
        // 8dp converted to pixels, used for the back button's padding on all four sides and passed
        // to the bar and the title.
        val margin = DpConverter.dp(context, 8)
        val rootView = no.a_2.a_6.invoke(oo.a_2.d(context, 0))

        val barLayout = c_2.c_4.invoke(oo.a_2.d(oo.a_2.c(rootView), 0))
        o_2.V(barLayout, R.color.backgroundDark)
        o_2.X(barLayout, margin)
        barLayout.gravity = Gravity.CENTER_VERTICAL

        val backButton = androidx.activity.result.c_2.a(
            oo.a_2.d(oo.a_2.c(barLayout), R.style.ButtonTheme_White),
            null,
            R.style.ButtonTheme_White,
            R.drawable.ic_vector_back
        )
        backButton.setPadding(margin, margin, margin, margin)
        backButton.supportImageTintList = ColorStateList.valueOf(Color.WHITE)
        // Back navigation happens only when the context is an Activity; with any other context the
        // click does nothing.
        backButton.onClick {
            if (context is Activity) {
                context.onBackPressed()
            }
        }
        oo.a_2.b(barLayout, backButton)
        h_2.a(backButton, -2, -2)

        val textViewFactory = b_2.h_4
        val titleView = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(barLayout), 0))
        o_2.a0(titleView, R.style.TextViewAppearance_Title_Bold)
        // setTextSize(float) takes scaled-pixel units, so this is 30sp.
        titleView.textSize = 30f
        o_2.X(titleView, margin)
        titleView.includeFontPadding = false
        w1.a_2.h(titleView)
        titleView.ellipsize = TextUtils.TruncateAt.END
        oo.a_2.b(barLayout, titleView)
        h_2.a(titleView, -2, -2)

        // Spacer that pushes the save button to the end of the bar
        val viewFactory = b_2.a_6
        val spaceView = viewFactory.invoke(oo.a_2.d(oo.a_2.c(barLayout), 0))
        oo.a_2.b(barLayout, spaceView)
        h_2.b(spaceView, 0, DpConverter.dp(barLayout.context, 1))

        val saveView = textViewFactory.invoke(oo.a_2.d(oo.a_2.c(barLayout), 0))
        // The background is the rounded drawable this builder produces, styled from the
        // bg_tag_state_color resource.
        saveView.background = saveView.roundDrawable {
            TextViewFactory.applyRoundBackground(saveView, "context", 30f, this, R.color.bg_tag_state_color)
        }
        o_2.a0(saveView, R.style.TextViewAppearance_Title)
        o_2.X(saveView, DpConverter.dp(saveView.context, 10))
        o_2.e0(saveView, DpConverter.dp(saveView.context, 4))
        saveView.includeFontPadding = false
        w1.a_2.i(saveView, Color.WHITE)
        w1.a_2.j(saveView, R.string.video_save_title)
        oo.a_2.b(barLayout, saveView)
        h_2.a(saveView, -2, -2)
        saveButton = saveView

        oo.a_2.b(rootView, barLayout)
        // -1 is the platform's MATCH_PARENT value, so the bar spans the full width at a fixed 56dp
        // height.
        h_2.a(barLayout, -1, DpConverter.dp(rootView.context, 56))

        val shadowLine = viewFactory.invoke(oo.a_2.d(oo.a_2.c(rootView), 0))
        w1.a_2.e(shadowLine, R.drawable.bg_shadow_bottom)
        // Alpha 0 keeps the shadow invisible until code reaching it through shadowView raises its
        // alpha.
        shadowLine.alpha = 0f
        oo.a_2.b(rootView, shadowLine)
        h_2.a(shadowLine, -1, DpConverter.dp(rootView.context, 6))
        shadow = shadowLine

        oo.a_2.a(context, rootView)
        // The root fills the parent's width and wraps its height, which is the 56dp bar plus the
        // 6dp shadow.
        rootView.layoutParams = ViewGroup.LayoutParams(-1, -2)
        rootLayout = rootView
    }

    override val root: View
        get() = rootLayout

    override val shadowView: View
        get() = shadow
}
