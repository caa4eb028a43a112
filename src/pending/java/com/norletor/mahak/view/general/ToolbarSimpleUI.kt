/*
 * Builds a simple toolbar: a 56dp row holding a back button and a single-line title that
 * ellipsizes at the end, with a 6dp shadow strip beneath it. The shadow strip is kept in the
 * overridden shadow property and starts fully transparent. A back click calls onBackPressed only
 * when the constructing context is an Activity.
 */
package com.norletor.mahak.view.general

import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.norletor.mahak.R
import extensions.onClick
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.padding
import org.jetbrains.anko.singleLine
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ToolbarSimpleUI constructor(context: Context, title: String): ToolbarUI(context) {

    val layout: LinearLayout
    /**
     * Set during init to the title text view. Outside code can read or replace it later.
     */
    var titleView: TextView? = null
    override lateinit var shadow: View

    override val contentView: View
        get() = layout

    init {
        val padding8 = context.dip(8)
        layout = context.verticalLayout {
            linearLayout {
                backgroundColorResource = R.color.background
                horizontalPadding = padding8
                gravity = Gravity.CENTER_VERTICAL

                val backButton = androidx.activity.result.c_2.a(
                    AnkoInternals.wrapContextIfNeeded(AnkoInternals.getContext(this), R.style.ButtonTheme),
                    null, R.style.ButtonTheme, R.drawable.ic_vector_back)
                // This view is not made through an Anko builder, so it is attached by hand with
                // AnkoInternals.addView and then given wrap_content params.
                backButton.padding = padding8
                backButton.onClick(BackClickListener(context))
                AnkoInternals.addView(this, backButton)
                backButton.lparams(wrapContent, wrapContent)

                titleView = textView {
                    textAppearance = R.style.TextViewAppearance_Toolbar
                    horizontalPadding = padding8
                    includeFontPadding = false
                    singleLine = true
                    ellipsize = TextUtils.TruncateAt.END
                    text = title
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56))

            // Starts at alpha 0 so the strip is invisible until something raises its alpha.
            shadow = view {
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 0F
            }.lparams(matchParent, dip(6))
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    /**
     * Does nothing when the context is not an Activity, for example an application context, so the
     * back button then has no effect.
     */
    private inner class BackClickListener constructor(val ctx: Context) : (View) -> Unit {

        override fun invoke(v: View) {
            if (ctx is Activity) {
                ctx.onBackPressed()
            }
        }
    }
}
