/*
 * Builds the PDF toolbar: a 56dp row with a back button above a 6dp shadow strip. Both sit in a
 * vertical layout that ToolbarUI receives through getContentView, and the shadow is supplied
 * through getShadowView.
 */
package com.norletor.mahak.view.reader.pdf

import android.app.Activity
import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.norletor.mahak.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI

import org.jetbrains.anko.*

class ToolbarPdfUI(context: Context): ToolbarUI(context) {
    lateinit var shadow: View
    override fun getShadowView(): View
        = shadow
    val rootLayout: LinearLayout
    override fun getContentView(): View
        = rootLayout

    init {
        val padding = context.dip(8)

        rootLayout = context.verticalLayout {
            linearLayout {
                backgroundColorResource = R.color.background
                this.padding = padding
                gravity = Gravity.CENTER_VERTICAL
                themedImageButton(R.drawable.ic_vector_back, R.style.ButtonTheme) {
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener{
                        (context as? Activity)?.onBackPressed()
                    }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56))
            shadow = view{
                backgroundResource = R.drawable.bg_shadow_bottom
                alpha = 0f
                // Height is known only after layout, so a posted task moves the transparent shadow
                // up by its own height, e.g. 12 px at 2x density gives y -12.
                post{
                    shadow.y = -shadow.height.toFloat()
                }
            }.lparams(matchParent, dip(6))
        }.apply {
            layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }
}
