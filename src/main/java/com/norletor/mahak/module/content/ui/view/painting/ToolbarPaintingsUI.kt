/*
 * Builds a toolbar view in code: a vertical root holding a row (back icon, single-line title,
 * weighted spacer, two size toggles) and a thin shadow strip beneath it. Tapping the icon
 * navigates back through Navigator, while tapping a toggle only reports the requested
 * PaintingData.Size2 to the PaintingCallback. The toggles' selected state changes only when a
 * caller assigns imageSize, so the callback owner is expected to write the chosen size back. The
 * built root is returned by getContentView and the strip by getShadowView.
 */
package com.norletor.mahak.module.content.ui.view.painting

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.res.ResourcesCompat
import org.jetbrains.anko._LinearLayout
import layout.ViewFactory
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.space
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import org.jetbrains.anko.internals.AnkoInternals
import org.jetbrains.anko.wrapContent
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
     * The initial SMALL is stored straight into the backing field without running the setter, so
     * both toggles stay unselected until the first assignment. The setter reads the lateinit
     * buttons that init assigns, so it can only run after construction; each branch leaves exactly
     * one toggle selected.
     */
    var imageSize = PaintingData.Size2.SMALL
        set(value) {
            field = value
            when (value) {
                PaintingData.Size2.SMALL -> {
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
        val margin8 = context.dip(8)
        val internals = AnkoInternals

        // AnkoInternals.wrapContextIfNeeded returns the context unchanged when the theme argument
        // is 0, so only the styled image views below get a themed wrapper.
        val root = ViewFactory.VERTICAL_LAYOUT.invoke(internals.wrapContextIfNeeded(context, 0)) as _LinearLayout
        root.apply {
            // Toolbar row: leading icon, title, spacer and the two size toggles
            val toolbarRow = ViewFactory.LINEAR_LAYOUT.invoke(internals.wrapContextIfNeeded(internals.getContext(this), 0)) as _LinearLayout
            toolbarRow.apply {

                backgroundColorResource = ThemeResIds.toolbarBackground
                horizontalPadding = margin8

                gravity = Gravity.CENTER_VERTICAL

                // The same style id serves both as the wrapping theme and as the defStyleAttr
                // argument of the view.
                val icon = AppCompatImageView(internals.wrapContextIfNeeded(internals.getContext(this), StringResourceIds.toolbarIconStyle), null, StringResourceIds.toolbarIconStyle).apply {
                    setImageResource(ImageResourceIds.toolbarIcon)
                    setPadding(margin8, margin8, margin8, margin8)
                    // The click handler receives the outer constructor context, not the view's
                    // wrapped one, and passes it to Navigator.goBack.
                    ViewHelper.onClick(this) { onIconClick(context, it) }
                }
                internals.addView(this, icon)
                icon.lparams(wrapContent, wrapContent)


                val titleView = AppCompatTextView(internals.wrapContextIfNeeded(internals.getContext(this), 0)).apply {

                    setTextAppearance(StringResourceIds.toolbarTitleAppearance)
                    isSingleLine = true
                    // Together with isSingleLine, long titles are cut with an ellipsis at the end
                    // instead of wrapping and growing the 56dp row.
                    ellipsize = TextUtils.TruncateAt.END

                    text = title

                    setTextColor(textColor())
                    includeFontPadding = false
                    horizontalPadding = margin8

                }
                internals.addView(this, titleView)
                titleView.lparams(wrapContent, wrapContent)

                // Weighted spacer pushes the toggles to the end
                space().lparams(0, 1, 1.0f)


                val bigButton = AppCompatImageView(internals.wrapContextIfNeeded(internals.getContext(this), StringResourceIds.typeButtonStyle), null, StringResourceIds.typeButtonStyle).apply {

                    setImageResource(ImageResourceIds.typeBigIcon)
                    setPadding(margin8, margin8, margin8, margin8)
                    // Both toggles start GONE, and no code in this class makes them visible.
                    visibility = View.GONE
                    // The tint is a color state list, so the icon colour follows isSelected as set
                    // by the imageSize setter.
                    supportImageTintList = ResourcesCompat.getColorStateList(resources, ThemeResIds.typeButtonTint, null)
                    setOnClickListener { onBigClick(it) }

                }
                internals.addView(this, bigButton)
                // Set directly rather than via lparams so marginEnd can separate the big toggle
                // from the small one.
                bigButton.layoutParams = LinearLayout.LayoutParams(wrapContent, wrapContent).apply {
                    marginEnd = margin8
                }
                btnTypeBig = bigButton

                val smallButton = AppCompatImageView(internals.wrapContextIfNeeded(internals.getContext(this), StringResourceIds.typeButtonStyle), null, StringResourceIds.typeButtonStyle).apply {

                    setImageResource(ImageResourceIds.typeSmallIcon)
                    setPadding(margin8, margin8, margin8, margin8)
                    visibility = View.GONE
                    supportImageTintList = ResourcesCompat.getColorStateList(resources, ThemeResIds.typeButtonTint, null)
                    setOnClickListener { onSmallClick(it) }

                }
                internals.addView(this, smallButton)
                // lparams returns the view it configures, so this both sizes the button and stores
                // it in the lateinit field.
                btnTypeSmall = smallButton.lparams(wrapContent, wrapContent)

            }
            internals.addView(this, toolbarRow)
            toolbarRow.lparams(matchParent, this.context.dip(56))

            // Shadow strip below the toolbar, transparent at first
            val shadowView = ViewFactory.VIEW.invoke(internals.wrapContextIfNeeded(internals.getContext(this), 0)) as View
            shadowView.setBackgroundResource(ImageResourceIds.toolbarShadow)
            // Alpha 0 hides the strip while it still takes its 6dp of height; getShadowView
            // exposes it so other code can change the alpha.
            shadowView.alpha = 0f
            internals.addView(this, shadowView)
            shadow = shadowView.lparams(matchParent, this.context.dip(6))

        }
        internals.addView(context, root)

        // Full width, height from content: 56dp row plus 6dp shadow.
        root.layoutParams = ViewGroup.MarginLayoutParams(matchParent, wrapContent)
        contentView = root

    }


    private fun onIconClick(context: Context, view: View) {
        Navigator.goBack(context)
    }

    private fun onBigClick(view: View) {
        // Only notifies the callback; imageSize is not updated here, so the selection stays
        // unchanged until a caller assigns it.
        callback.onHeaderClick(PaintingData.Size2.BIG)
    }

    private fun onSmallClick(view: View) {
        // Same as onBigClick, for SMALL.
        callback.onHeaderClick(PaintingData.Size2.SMALL)

    }

    override fun getContentView(): View {
        return contentView
    }

    override fun getShadowView(): View {
        // Returns the strip created in init, which is transparent until its alpha is raised
        // elsewhere.
        return shadow
    }
}
