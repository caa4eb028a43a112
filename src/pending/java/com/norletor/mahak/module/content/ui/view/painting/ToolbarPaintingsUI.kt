package com.norletor.mahak.module.content.ui.view.painting

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import b2.c_2
import cl.F0_2
import cl.U
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import cl.x0_2
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import el.a_2
import app.adapter2.PaintingCallback
import app.content.model2.PaintingData
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import util.Navigator
import helpers.ViewHelper

class ToolbarPaintingsUI(context: Context, private val title: String, private val callback: PaintingCallback) : ToolbarUI(context) {
    private val contentView: View
    private lateinit var btnTypeSmall: AppCompatImageView
    private lateinit var btnTypeBig: AppCompatImageView
    private lateinit var shadow: View

    /**
     * The initial value is stored straight into the backing field, so this setter does not run
     * before the init block creates the two buttons. Any later assignment moves the selected state
     * to the matching toggle.
     */
    var imageSize = PaintingData.Size2.SMALL
        set(value) {
            field = value
            when (value) {
                PaintingData.Size2.SMALL -> {
                    // The two toggles are kept mutually exclusive: exactly one is selected for
                    // either size.
                    btnTypeSmall.isSelected = true
                    btnTypeBig.isSelected = false
                }
                PaintingData.Size2.BIG -> {
                    btnTypeSmall.isSelected = false
                    btnTypeBig.isSelected = true
                }
            }
        }

    init {
        val margin8 = s0_2.c(context, 8)
        val internals = a_2.a

        val root = d_2.a.g().invoke(internals.e(context, 0)) as F0_2
        root.apply {
            // Toolbar row: leading icon, title, spacer and the two size toggles
            val toolbarRow = l0_2.a.I().invoke(internals.e(internals.d(this), 0)) as F0_2
            toolbarRow.apply {

                q0_2.a(this, ThemeResIds.toolbarBackground)
                q0_2.c(this, margin8)

                gravity = Gravity.CENTER_VERTICAL

                val icon = AppCompatImageView(internals.e(internals.d(this), StringResourceIds.toolbarIconStyle), null, StringResourceIds.toolbarIconStyle).apply {
                    v0_2.d(this, ImageResourceIds.toolbarIcon)
                    setPadding(margin8, margin8, margin8, margin8)
                    ViewHelper.onClick(this) { onIconClick(context, it) }
                }
                internals.c(this, icon)
                a(icon, p0_2.b(), p0_2.b())


                val titleView = AppCompatTextView(internals.e(internals.d(this), 0)).apply {

                    q0_2.f(this, StringResourceIds.toolbarTitleAppearance)
                    v0_2.e(this, true)
                    ellipsize = TextUtils.TruncateAt.END

                    text = title

                    v0_2.f(this, textColor())
                    includeFontPadding = false
                    q0_2.c(this, margin8)

                }
                internals.c(this, titleView)
                a(titleView, p0_2.b(), p0_2.b())

                // Weighted spacer pushes the toggles to the end
                b(x0_2.b(this), 0, 1, 1.0f)


                // The big toggle is added before the small one, so it sits first in the row. Its
                // end margin separates the two.
                val bigButton = AppCompatImageView(internals.e(internals.d(this), StringResourceIds.typeButtonStyle), null, StringResourceIds.typeButtonStyle).apply {

                    v0_2.d(this, ImageResourceIds.typeBigIcon)
                    setPadding(margin8, margin8, margin8, margin8)
                    // Both toggles start hidden, and nothing in this class shows them.
                    visibility = View.GONE
                    supportImageTintList = c_2.d(resources, ThemeResIds.typeButtonTint, null)
                    setOnClickListener { onBigClick(it) }

                }
                internals.c(this, bigButton)
                bigButton.layoutParams = LinearLayout.LayoutParams(p0_2.b(), p0_2.b()).apply {
                    marginEnd = margin8
                }
                btnTypeBig = bigButton

                val smallButton = AppCompatImageView(internals.e(internals.d(this), StringResourceIds.typeButtonStyle), null, StringResourceIds.typeButtonStyle).apply {

                    v0_2.d(this, ImageResourceIds.typeSmallIcon)
                    setPadding(margin8, margin8, margin8, margin8)
                    visibility = View.GONE
                    supportImageTintList = c_2.d(resources, ThemeResIds.typeButtonTint, null)
                    setOnClickListener { onSmallClick(it) }

                }
                internals.c(this, smallButton)
                btnTypeSmall = a(smallButton, p0_2.b(), p0_2.b()) as AppCompatImageView

            }
            internals.c(this, toolbarRow)
            a(toolbarRow, p0_2.a(), s0_2.c(this.context, 56))

            // Shadow strip below the toolbar, transparent at first
            val shadowView = U.a.L0().invoke(internals.e(internals.d(this), 0)) as View
            v0_2.b(shadowView, ImageResourceIds.toolbarShadow)
            // The shadow starts fully transparent; it is handed out through getShadowView, so its
            // alpha can be changed from outside.
            shadowView.alpha = 0f
            internals.c(this, shadowView)
            shadow = a(shadowView, p0_2.a(), s0_2.c(this.context, 6))

        }
        internals.b(context, root)

        root.layoutParams = ViewGroup.MarginLayoutParams(p0_2.a(), p0_2.b())
        // contentView is a val, so it must be assigned once here, after the whole tree is built.
        contentView = root

    }


    private fun onIconClick(context: Context, view: View) {
        Navigator.goBack(context)
    }

    /**
     * A toggle click only reports the chosen size to the callback. The selection changes only when
     * imageSize is set afterwards.
     */
    private fun onBigClick(view: View) {
        callback.onHeaderClick(PaintingData.Size2.BIG)
    }

    private fun onSmallClick(view: View) {
        callback.onHeaderClick(PaintingData.Size2.SMALL)

    }

    override fun getContentView(): View {
        return contentView
    }

    override fun getShadowView(): View {
        return shadow
    }
}
