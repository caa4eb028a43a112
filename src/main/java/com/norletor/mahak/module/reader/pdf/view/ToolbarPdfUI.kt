/*
 * Builds the PDF reader's toolbar in code as a vertical column. The column holds a 56dp coloured
 * bar with a single back icon, followed by a 6dp shadow strip. The two overrides hand the root and
 * shadow views to the ToolbarUI base class, which is how the base class reaches them.
 */
package com.norletor.mahak.module.reader.pdf.view

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatImageView
import base.R
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import util.Navigator
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.backgroundResource
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.view
import org.jetbrains.anko.wrapContent

class ToolbarPdfUI(context: Context) : ToolbarUI(context) {
    private lateinit var shadow: View
    private val root: View

    init {
        // 8dp converted to pixels. It is reused for the bar's horizontal padding and for all four
        // sides of the icon, so the icon's touch area grows past its drawable.
        val padding = context.dip(8)
        root = context.verticalLayout {
            linearLayout {
                backgroundColorResource = R.color.toolbar_background
                horizontalPadding = padding
                setGravity(Gravity.CENTER_VERTICAL)
                val iconStyle = R.style.ToolbarIcon
                // The same style is passed to the image view's constructor and also as ankoView's
                // theme argument, so the icon is themed as a toolbar icon either way.
                ankoView({ AppCompatImageView(it, null, iconStyle) }, iconStyle) {
                    imageResource = R.drawable.app_base_img_ico_left_white
                    setPadding(padding, padding, padding, padding)
                    setOnClickListener { Navigator.navigateBack(context) }
                }.lparams(wrapContent, wrapContent)
            }.lparams(matchParent, dip(56))

            shadow = view {
                backgroundResource = R.drawable.app_base_img_shadow
                alpha = 0f
                // starts hidden and is revealed once the view is attached
                post { setShadowVisible(true) }
            }.lparams(matchParent, dip(6))
        }.apply {
            // Margin layout params let a parent container apply margins to the whole toolbar
            // column.
            layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        }
    }

    override fun getRootView() = root

    override fun getShadowView() = shadow
}
