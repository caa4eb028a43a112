/*
 * Builds a toolbar in code for a paintings screen: a vertical root holding a horizontal row, with
 * a bottom shadow strip beneath it. The row lays out, in order, a back button that finishes the
 * host Activity, a single-line title, a weighted spacer, and two hidden buttons that set the
 * callback's view type to BIG or SMALL. Every view is created once in the init block. The lateinit
 * fields and rootLayout are therefore set by the time the constructor returns, and getLayout or
 * getShadowView can be called.
 */
package com.norletor.mahak.view.painting

import a1.ColorStateLists
import dimens.DpConverter
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import b1.LayoutParamsSetter
import com.norletor.mahak.R
import com.norletor.mahak.model.PaintingData
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import builders.UriStringBuilder
import fb.CollectionsOverflow
import g2.StringFormatter
import n7.PaintingsToolbarCallback
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import childviews.ChildViews
import w1.ViewProperties

/**
 * The title is only read during init and is not stored, so it is fixed once the toolbar is built.
 */
class ToolbarPaintingsUI(context: Context,
                         title: String,
                         val callback: PaintingsToolbarCallback) : ToolbarUI(context) {

    val rootLayout: LinearLayout
    /**
     * Assigned in init, where it starts at alpha 0, so it shows nothing until its alpha is raised
     * through getShadowView.
     */
    lateinit var shadow: View
    /**
     * Public so callers can show and update the list buttons; both start GONE, and nothing in this
     * class makes them visible.
     */
    lateinit var listSmallButton: AppCompatImageView
    lateinit var listBigButton: AppCompatImageView

    init {

        val type = PaintingData.ViewType.SMALL
        // 8dp converted to pixels for the current density; it is reused for the button padding and
        // for the gap between the list buttons.
        val padding8 = DpConverter.dp(context, 8)
        val root = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as ContentView
        val row = ChildViews.create(root, 0, ViewFactories.LINEAR_LAYOUT) as ContentView
        o_2.V(row, R.color.background)
        o_2.X(row, padding8)
        row.gravity = Gravity.CENTER_VERTICAL

        val backButton = androidx.activity.result.c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.getContext(row), R.style.ButtonTheme),
            null, R.style.ButtonTheme, R.drawable.ic_vector_back)
        backButton.setPadding(padding8, padding8, padding8, padding8)
        // The click assumes the context passed in is an Activity; any other Context throws
        // ClassCastException here.
        backButton.setOnClickListener { (context as Activity).finish() }
        ViewHierarchy.addView(row, backButton)
        // -2 is WRAP_CONTENT for both width and height.
        ContentView.lparams(backButton, -2, -2)

        val titleView = UriStringBuilder.createView(row, 0, WidgetFactories.TEXT_VIEW) as TextView
        o_2.a0(titleView, R.style.TextViewAppearance_Toolbar)
        ViewProperties.setSingleLine(titleView)
        // With single-line mode, a title too long for the row is cut with a trailing ellipsis
        // instead of wrapping.
        titleView.ellipsize = TextUtils.TruncateAt.END
        titleView.text = title
        ViewProperties.setTypeface(titleView, typeface)
        titleView.includeFontPadding = false
        o_2.X(titleView, padding8)
        ViewHierarchy.addView(row, titleView)
        ContentView.lparams(titleView, -2, -2)

        // Flexible spacer pushing the list buttons to the end of the row
        ContentView.weightLparams(CollectionsOverflow.space(row), 0, 1)

        val bigButton = androidx.activity.result.c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.getContext(row), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_list_big)
        bigButton.setPadding(padding8, padding8, padding8, padding8)
        // GONE rather than INVISIBLE, so the button takes no room in the row while hidden.
        bigButton.visibility = View.GONE
        // Both list buttons share one color state list, so their tint follows the same per-state
        // colors.
        bigButton.supportImageTintList =
            ColorStateLists.get(bigButton.resources, R.color.button_painting_type_state_color, null)
        bigButton.setOnClickListener {
            // The click only writes the type into the callback; any reaction to it is left to the
            // callback's type property.
            callback.type = PaintingData.ViewType.BIG
        }
        ViewHierarchy.addView(row, bigButton)
        val bigParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
        // The end margin separates the big button from the small one that follows it; the small
        // button is last in the row and gets no margin.
        bigParams.marginEnd = padding8
        bigButton.layoutParams = bigParams
        listBigButton = bigButton

        val smallButton = androidx.activity.result.c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.getContext(row), R.style.ButtonTheme_Gray),
            null, R.style.ButtonTheme_Gray, R.drawable.ic_vector_list_small)
        smallButton.setPadding(padding8, padding8, padding8, padding8)
        smallButton.visibility = View.GONE
        smallButton.supportImageTintList =
            ColorStateLists.get(smallButton.resources, R.color.button_painting_type_state_color, null)
        smallButton.setOnClickListener {
            callback.type = PaintingData.ViewType.SMALL
        }
        ViewHierarchy.addView(row, smallButton)
        ContentView.lparams(smallButton, -2, -2)
        listSmallButton = smallButton

        ViewHierarchy.addView(root, row)
        // Runs after the row is attached to root and passes 56 and -1 for the row's sizing.
        LayoutParamsSetter.applyHeightDp(root, "context", 56, row, -1)

        val shadowView = UriStringBuilder.createPlainView(root, 0, WidgetFactories.VIEW) as View
        ViewProperties.setBackgroundResource(shadowView, R.drawable.bg_shadow_bottom)
        // Starts fully transparent; the strip stays invisible until something reaches it through
        // getShadowView and reveals it.
        shadowView.alpha = 0f
        ViewHierarchy.addView(root, shadowView)
        // -1 is MATCH_PARENT, so the shadow spans the full width and is 6dp tall.
        ContentView.lparams(shadowView, -1, DpConverter.dp(root.context, 6))
        shadow = shadowView

        ViewHierarchy.addToContext(context, root)
        StringFormatter.applyLayoutParams(-1, -2, root)
        // rootLayout is a val, so it is assigned exactly once, here at the end of init, after the
        // whole tree is built.
        rootLayout = root
    }

    override fun getLayout(): View {
        return rootLayout
    }

    override fun getShadowView(): View {
        return shadow
    }
}
