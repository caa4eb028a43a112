/*
 * Builds the page-editing toolbar as a vertical layout: a bar holding a top-inset spacer and a
 * 56dp row, then a shadow line beneath. The row places a back button, a frame holding a remote
 * logo, and an invisible copy of the back icon. The logo is reloaded whenever loadOverlay emits a
 * URL. The shadow line is exposed as shadowView and the outer layout as contentView.
 */
package com.norletor.mahak.view.page.mng

import dimens.DpConverter
import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2
import b4.ImageRequestBuilder
import com.norletor.mahak.R
import com.norletor.mahak.view.page.ToolbarPageUI
import builders.UriStringBuilder
import dj.ScreenDimensions
import clicks.ViewAdder
import fb.CollectionsOverflow
import g2.StringFormatter
import layouts.ContainerView
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import p2.ChildViews
import r3.ImageLoaders
import w1.ViewProps
import x4.LayoutListeners

class ToolbarPageEdit(context: Context) : ToolbarPageUI(context, { }) {

    // Assigned near the end of init; reading shadowView before that throws
    // UninitializedPropertyAccessException.
    lateinit var shadow: View
    val rootView: LinearLayout

    override val contentView: View
        get() = rootView

    override val shadowView: View
        get() = shadow

    init {
        val dp8 = DpConverter.dpToPx(context, 8)
        val verticalLayoutFactory = LinearLayoutFactories.verticalLayout
        val outerView = verticalLayoutFactory.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val outer = outerView as ContentView

        val barView = BuilderAppender.append(outer, 0, verticalLayoutFactory) as View
        val bar = barView as ContentView
        bar.background = backgroundDrawable
        // The spacer's height comes from ScreenDimensions.topInset, so the 56dp row starts that
        // far below the bar's top.
        ContentView.lparams(CollectionsOverflow.space(bar), -1, ScreenDimensions.topInset(context))

        val rowView = ChildViews.create(bar, 0, ViewFactories.linearLayout) as View
        val row = rowView as ContentView
        row.gravity = Gravity.CENTER_VERTICAL
        o_2.X(row, dp8)

        val backButton = androidx.activity.result.c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(row), R.style.ButtonTheme),
            null, R.style.ButtonTheme, R.drawable.ic_vector_back
        )
        backButton.setPadding(dp8, dp8, dp8, dp8)
        // Back is pressed only when the context is an Activity; otherwise the click does nothing.
        ViewAdder.onClick(backButton) {
            (context as? Activity)?.onBackPressed()
        }
        ViewHierarchy.addView(row, backButton)
        ContentView.lparams(backButton, -2, -2)

        val logoFrameView = androidx.activity.result.c_2.b(row, 0, ViewFactories.frameLayout) as View
        val logoFrame = logoFrameView as ContainerView
        val logo = AppCompatImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(logoFrame), 0), null, 0)
        // Each emission builds a new request with the URL as data and the logo as target; the
        // first String argument is ignored.
        loadOverlay.listen { _: String, url: String ->
            val loader = ImageLoaders.get(logo.context)
            val request = ImageRequestBuilder.Builder(logo.context)
            request.data = url
            request.target(logo)
            loader.enqueue(request.build())
        }
        ViewHierarchy.addView(logoFrame, logo)
        val logoHeight = DpConverter.dpToPx(logoFrame.context, 42)
        // Height is fixed at 42dp while width wraps, and the frame centres the logo.
        val logoParams = FrameLayout.LayoutParams(-2, logoHeight)
        logoParams.gravity = Gravity.CENTER
        logo.layoutParams = logoParams
        // The frame is added between the back button and the balance icon, which decides its place
        // in the row.
        ViewHierarchy.addView(row, logoFrameView)
        ContentView.weightedLparams(logoFrameView as FrameLayout, 0, -2)

        // Invisible copy of the back icon keeps the logo centred
        val balanceIconView = StringFormatter.addChild(row, 0, WidgetFactories.imageView) as View
        val balanceIcon = balanceIconView as ImageView
        ViewProps.setImage(balanceIcon, R.drawable.ic_vector_back)
        balanceIcon.setPadding(dp8, dp8, dp8, dp8)
        // INVISIBLE keeps its measured space, whereas GONE would drop it and shift the logo.
        balanceIcon.visibility = View.INVISIBLE
        ViewHierarchy.addView(row, balanceIconView)
        ContentView.lparams(balanceIconView as ImageView, -2, -2)

        ViewHierarchy.addView(bar, rowView)
        ContentView.lparams(rowView as LinearLayout, -1, DpConverter.dpToPx(bar.context, 56))
        // The listener receives this toolbar and fires on every layout change of the bar.
        bar.addOnLayoutChangeListener(LayoutListeners(2, this))
        ViewHierarchy.addView(outer, barView)
        ContentView.lparams(barView as LinearLayout, -1, -2)

        val shadowLine = UriStringBuilder.create(outer, 0, WidgetFactories.view) as View
        ViewProps.setBackgroundRes(shadowLine, R.drawable.bg_shadow_bottom)
        // The shadow starts fully transparent and stays invisible until something raises its
        // alpha.
        shadowLine.alpha = 0f
        s0_2.g(outer, shadowLine, "context", 6, shadowLine, -1)
        shadow = shadowLine

        ViewHierarchy.addToContext(context, outerView)
        val layout = outerView as LinearLayout
        StringFormatter.setParams(-1, -2, layout)
        rootView = layout
    }
}
