/*
 * Builds a toolbar for a contents screen: a 56dp bar with a back button, a title that takes the
 * spare width and two hidden buttons that request a grid or a linear list. Below the bar sits a
 * 6dp shadow strip that starts fully transparent. The root initializer creates every view and
 * assigns the lateinit fields, including shadow, which is declared after it. The back button calls
 * the hosting Activity's onBackPressed, and each list button passes its ListViewType to the
 * callback. Nothing here makes the list buttons or the shadow visible.
 */
package com.norletor.mahak.view.contents

import a1.ColorStateListResolver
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
import androidx.activity.result.c_2
import androidx.appcompat.widget.AppCompatImageView
import layout.LayoutParamsHelper
import b6.ToolbarContentsCallback
import com.norletor.mahak.R
import com.norletor.mahak.model.ListViewType
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import builders.UriStringBuilder
import g2.StringFormatter
import layouts.ContentView
import layouts.LinearLayoutFactories
import no.TextFactories
import layouts.ViewFactories
import hierarchy.ViewHierarchy
import p2.ViewGroupCreator
import w1.ViewStyling

/**
 * context must be an Activity, because the back button casts it. With any other Context, a tap
 * throws ClassCastException.
 */
class ToolbarContentsUI(
    context: Context,
    val callback: ToolbarContentsCallback
) : ToolbarUI(context) {

    lateinit var title: TextView
    lateinit var bigListButton: AppCompatImageView
    lateinit var smallListButton: AppCompatImageView

    val root: LinearLayout = run {
        val type = ListViewType.LINEAR
        // This one 8dp value is the padding around every button and the gap between the two list
        // buttons.
        val padding = DpConverter.dip(context, 8)
        val view = LinearLayoutFactories.VERTICAL_LAYOUT.invoke(ViewHierarchy.wrapContext(context, 0)) as View
        val container = view as ContentView

        val bar = ViewGroupCreator.createViewGroup(container, 0, ViewFactories.LINEAR_LAYOUT) as View
        val barLayout = bar as ContentView
        o_2.V(barLayout, R.color.background)
        barLayout.gravity = Gravity.CENTER_VERTICAL
        o_2.X(barLayout, padding)

        val button = c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(barLayout), R.style.ButtonTheme),
            null,
            R.style.ButtonTheme,
            R.drawable.ic_vector_back
        )
        button.setPadding(padding, padding, padding, padding)
        // The cast happens at tap time, not at construction, so a wrong context only fails when
        // the button is pressed.
        button.setOnClickListener {
            (context as Activity).onBackPressed()
        }
        ViewHierarchy.addView(barLayout, button)
        ContentView.lparams(button, -2, -2)

        val titleView = UriStringBuilder.createView(barLayout, 0, TextFactories.TEXT_VIEW) as TextView
        o_2.a0(titleView, R.style.TextViewAppearance_Toolbar)
        o_2.X(titleView, padding)
        titleView.setIncludeFontPadding(false)
        ViewStyling.singleLine(titleView)
        titleView.ellipsize = TextUtils.TruncateAt.END
        ViewHierarchy.addView(barLayout, titleView)
        // Width 0 with weighted params lets the title fill the space between the back button and
        // the list buttons, and long titles end in an ellipsis.
        ContentView.weightedLparams(titleView, 0, -2)
        title = titleView

        val ivBigList = c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(barLayout), R.style.ButtonTheme_Gray),
            null,
            R.style.ButtonTheme_Gray,
            R.drawable.ic_vector_list_big
        )
        ivBigList.setPadding(padding, padding, padding, padding)
        // Both list buttons start GONE. Their tint is a state-based ColorStateList, so their
        // colour can follow view states such as selected.
        ivBigList.visibility = View.GONE
        ivBigList.supportImageTintList = ColorStateListResolver.get(
            ivBigList.resources,
            R.color.button_painting_type_state_color,
            null
        )
        // The big-list icon asks for GRID and the small-list icon asks for LINEAR. The toolbar
        // never changes either button's visibility or state itself.
        ivBigList.setOnClickListener {
            callback.updateControlType(ListViewType.GRID)
        }
        ViewHierarchy.addView(barLayout, ivBigList)
        // marginEnd puts 8dp between the big-list and small-list buttons.
        val bigListParams: ViewGroup.MarginLayoutParams = LinearLayout.LayoutParams(-2, -2)
        bigListParams.marginEnd = padding
        ivBigList.layoutParams = bigListParams
        bigListButton = ivBigList

        val ivSmallList = c_2.a(
            ViewHierarchy.wrapContext(ViewHierarchy.contextOf(barLayout), R.style.ButtonTheme_Gray),
            null,
            R.style.ButtonTheme_Gray,
            R.drawable.ic_vector_list_small
        )
        ivSmallList.setPadding(padding, padding, padding, padding)
        ivSmallList.visibility = View.GONE
        ivSmallList.supportImageTintList = ColorStateListResolver.get(
            ivSmallList.resources,
            R.color.button_painting_type_state_color,
            null
        )
        ivSmallList.setOnClickListener {
            callback.updateControlType(ListViewType.LINEAR)
        }
        ViewHierarchy.addView(barLayout, ivSmallList)
        ContentView.lparams(ivSmallList, -2, -2)
        smallListButton = ivSmallList

        ViewHierarchy.addView(container, bar)
        // The bar gets full width (-1) and a 56dp height inside the vertical container.
        LayoutParamsHelper.lparamsWithDipHeight(container, "context", 56, barLayout, -1)

        // This 6dp strip sits under the bar with alpha 0, so it stays invisible until its alpha is
        // raised. It is reached through getShadowView.
        val shadowView = UriStringBuilder.createBareView(container, 0, TextFactories.VIEW) as View
        ViewStyling.backgroundResource(shadowView, R.drawable.bg_shadow_bottom)
        shadowView.alpha = 0f
        ViewHierarchy.addView(container, shadowView)
        ContentView.lparams(shadowView, -1, DpConverter.dip(container.context, 6))
        shadow = shadowView

        ViewHierarchy.addToContext(context, view)
        val layout = view as LinearLayout
        // The root is full width and wraps its content, so it is 56dp + 6dp = 62dp tall.
        StringFormatter.applyLayoutParams(-1, -2, layout)
        layout
    }

    /**
     * Like the other lateinit fields, this is assigned inside root's initializer above, so it
     * throws if read before construction completes.
     */
    lateinit var shadow: View
    /**
     * Hands the ToolbarUI base the transparent strip built in root.
     */
    override fun getShadowView(): View {
        return shadow
    }

    override fun getRootView(): View {
        return root
    }

}
