package com.norletor.mahak.view.page.mng

import dimens.DpConverter
import android.app.Activity
import android.content.Context
import android.content.res.ColorStateList
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.o_2
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.s0_2
import layout.LayoutParamsHelper
import c7.AddButtonStyle
import c7.BackButtonStyle
import ce.Drawables
import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import builders.UriStringBuilder
import clicks.ViewAdder
import fb.CollectionsOverflow
import g2.StringFormatter
import layouts.ContentView
import layouts.LinearLayoutFactories
import layouts.ViewFactories
import layouts.WidgetFactories
import hierarchy.ViewHierarchy
import p2.ChildViews
import w1.ViewProps
import z0.ColorLookup

/**
 * isEdit is not stored; it only decides the title and whether the add button exists, and it cannot
 * change after construction.
 */
class ToolbarSetElementUI(context: Context, isEdit: Boolean, val onAddClick: () -> Unit) : ToolbarUI(context) {

    /**
     * Assigned near the end of init; reading shadowView earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var shadow: View
    val rootView: LinearLayout

    override val contentView: View
        get() = rootView

    override val shadowView: View
        get() = shadow

    init {
        val dp8 = DpConverter.dpToPx(context, 8)
        val outerView = LinearLayoutFactories.verticalLayout.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val outer = outerView as ContentView

        val barView = ChildViews.create(outer, 0, ViewFactories.linearLayout) as View
        val bar = barView as ContentView
        o_2.V(bar, R.color.background)
        o_2.X(bar, dp8)
        bar.gravity = Gravity.CENTER_VERTICAL

        val backButton = AppCompatImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(bar), 0), null, 0)
        backButton.background = Drawables.ripple(backButton, BackButtonStyle.INSTANCE)
        ViewProps.setImage(backButton, R.drawable.ic_vector_back)
        backButton.setPadding(dp8, dp8, dp8, dp8)
        // Back is pressed only when the context is an Activity.
        ViewAdder.onClick(backButton) { (context as? Activity)?.onBackPressed() }
        ViewHierarchy.addView(bar, backButton)
        ContentView.lparams(backButton, -2, -2)

        val titleView = UriStringBuilder.inflate(bar, 0, WidgetFactories.textView) as View
        val title = titleView as TextView
        o_2.a0(title, R.style.TextViewAppearance_Toolbar)
        o_2.X(title, dp8)
        title.includeFontPadding = false
        // Single-line mode together with END ellipsizing trims a long title with a trailing
        // ellipsis instead of wrapping it.
        ViewProps.setSingleLine(title)
        title.ellipsize = TextUtils.TruncateAt.END
        // The edit title is used when isEdit is true, and the create title otherwise.
        title.text = if (isEdit) context.getString(R.string.page_element_shelf_edit_title) else context.getString(R.string.page_element_shelf_create_title)
        ViewHierarchy.addView(bar, titleView)
        ContentView.lparams(titleView as TextView, -2, -2)
        // The spacer is added after the title, so it sits between the title and the add button
        // when that button exists.
        ContentView.weightedLparams(CollectionsOverflow.space(bar), 0, 1)

        // In create mode no add button is built, so onAddClick is never invoked by this toolbar.
        if (isEdit) {
            val addButton = AppCompatImageView(ViewHierarchy.wrapContext(ViewHierarchy.contextOf(bar), 0), null, 0)
            addButton.background = Drawables.ripple(addButton, AddButtonStyle.INSTANCE)
            ViewProps.setImage(addButton, R.drawable.ic_vector_add)
            // ColorStateList.valueOf applies the single btn_action7_normal colour to every state
            // of the icon.
            addButton.supportImageTintList = ColorStateList.valueOf(
                ColorLookup.getColor(addButton.context, R.color.btn_action7_normal)
            )
            addButton.setPadding(dp8, dp8, dp8, dp8)
            // Shown whenever the toolbar is built in edit mode.
            addButton.visibility = View.VISIBLE
            ViewAdder.onTap(addButton) { onAddClick() }
            ViewHierarchy.addView(bar, addButton)
        }
        // The bar is attached to the outer layout only after all of its children have been added.
        ViewHierarchy.addView(outer, barView)
        LayoutParamsHelper.applyHeight(outer, "context", 56, barView as LinearLayout, -1)

        val shadowLine = UriStringBuilder.create(outer, 0, WidgetFactories.view) as View
        ViewProps.setBackgroundRes(shadowLine, R.drawable.bg_shadow_bottom)
        // The shadow line starts fully transparent and stays hidden until its alpha is raised.
        shadowLine.alpha = 0f
        s0_2.g(outer, shadowLine, "context", 6, shadowLine, -1)
        shadow = shadowLine

        ViewHierarchy.addToContext(context, outerView)
        val layout = outerView as LinearLayout
        StringFormatter.setParams(-1, -2, layout)
        // contentView returns this layout, which is assigned last in init.
        rootView = layout
    }
}
