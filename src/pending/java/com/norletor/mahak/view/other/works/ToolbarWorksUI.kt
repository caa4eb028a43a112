/*
 * Builds a toolbar layout in code that stacks three parts vertically: a blank band as tall as the
 * screen is wide, a 56dp bar, and a 6dp shadow strip returned by getShadowView. The bar holds a
 * back button, a one-line title and two buttons that report a chosen view type. The whole tree is
 * built during construction, so getRootView returns a finished view. Taps on the view-type buttons
 * go to the callback passed to the constructor.
 */
package com.norletor.mahak.view.other.works

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.res.ResourcesCompat
import callbacks.WorksCallback
import com.norletor.mahak.R
import com.norletor.mahak.model.Work
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import extensions.onClick
import extensions.screenWidth
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.space
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ToolbarWorksUI(
    context: Context,
    title: String?,
    private val callback: WorksCallback
) : ToolbarUI(context) {

    lateinit var shadow: View

    init {
        val viewType = Work.ViewType.SMALL
    }

    private val rootLayout = context.verticalLayout {

        // Reserves a height equal to the screen width above the bar.
        space().lparams(matchParent, context.screenWidth)
        linearLayout {

            backgroundColorResource = R.color.works_all_bg
            padding = context.dip(8)
            gravity = Gravity.CENTER_VERTICAL



            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme) }, R.style.ButtonTheme) {
                setImageResource(R.drawable.ic_vector_back)
                context.dip(8).let { setPadding(it, it, it, it) }
                // Going back only works when the context is an Activity; with any other context
                // the tap does nothing.
                onClick { (context as? Activity)?.onBackPressed() }
            }.lparams(wrapContent, wrapContent)
            // The title keeps to one line, and text that is too long is cut with an ellipsis at
            // the end.
            textView {
                textAppearance = R.style.TextViewAppearance_Toolbar
                singleLine = true
                ellipsize = TextUtils.TruncateAt.END
                // A null title leaves the text empty.
                text = title
                textColor = themeColor

                padding = context.dip(8)
            }.lparams(wrapContent, wrapContent)
            // Takes the free space so the view-type buttons sit at the end
            space().lparams(width = 0, weight = 1f)
            // Both view-type buttons start GONE, so they take no room and get no taps until they
            // are made visible. When shown, the BIG button sits before the SMALL one with an 8dp
            // gap between them.
            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                setImageResource(R.drawable.ic_vector_list_big)
                context.dip(8).let { setPadding(it, it, it, it) }
                visibility = View.GONE
                // The tint is a color state list, so the icon color can change with the view's
                // state.
                supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.button_work_type_state_color, null)
                // Only reports BIG to the callback; this bar does not change anything itself.
                onClick { callback.onViewTypeSelected(Work.ViewType.BIG) }
            }.lparams(wrapContent, wrapContent) {
                setMarginEnd(context.dip(8))
            }
            ankoView({ AppCompatImageView(it, null, R.style.ButtonTheme_Gray) }, R.style.ButtonTheme_Gray) {
                setImageResource(R.drawable.ic_vector_list_small)
                context.dip(8).let { setPadding(it, it, it, it) }
                visibility = View.GONE
                supportImageTintList = ResourcesCompat.getColorStateList(resources, R.color.button_work_type_state_color, null)
                // Only reports SMALL to the callback. This is the last view in the bar, so it has
                // no end margin.
                onClick { callback.onViewTypeSelected(Work.ViewType.SMALL) }
            }.lparams(wrapContent, wrapContent)
        }.lparams(matchParent, dip(56))

        view {
            backgroundResource = R.drawable.bg_shadow_bottom
            // The shadow starts fully transparent, and nothing in this class changes its alpha.
            alpha = 0f
        }.lparams(matchParent, dip(6)).also { shadow = it }

    }.apply {
        layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
    }

    override fun getRootView(): View {
        return rootLayout
    }

    override fun getShadowView(): View {
        return shadow
    }
}
