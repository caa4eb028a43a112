/*
 * Builds the wallet screen's toolbar in code. It has a vertical root that holds a 56dp row, with a
 * back button, a title, a flexible space and a billing action, followed by a 6dp shadow strip.
 * Everything is created once in the init block, and the two overrides only hand back views made
 * there. The billing action is the only link to the screen's logic, and it forwards clicks to the
 * listener's onCancel.
 */
package com.norletor.mahak.module.payment.ui.view.wallet

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import com.norletor.mahak.core.ui.core.anko.ToolbarUI
import app.config.ResourceIds
import util.Navigator
import helpers.ViewHelper
import internals.ContextHelper
import dsl.CustomViewFactories
import dimens.DpConverter as Dimensions
import layout.LayoutParamsHelper as LayoutSizes
import layouts.ColumnLayout as LinearContainer
import layoutdsl.ViewPaddingHelper as SpaceViews
import layout.ViewStyler as ViewAttributes
import layouts.ViewFactories
import dsl.ViewGroupFactories
import layout.ViewStyler as ViewProperties
import app.base.ui.ImageResourceIds
import app.base.ui.StyleResIds
import app.base.ui.ThemeResIds
import app.base.ui.RippleDrawables.itemBackground

class ToolbarWalletUI(context: Context, callback: WalletChargeListener) : ToolbarUI(context) {

    /**
     * Assigned from the value that lparams returns in init, so it holds the shadow view once
     * construction finishes.
     */
    private lateinit var shadow: View
    /**
     * The vertical root, assigned as the last step of init.
     */
    private val rootView: View

    init {
        // Converted to pixels once and reused for the row's side padding, all four sides of the
        // back button and the title's side padding.
        val padding = Dimensions.dip(context, 8)
        val root = CustomViewFactories.verticalLayout(ContextHelper.wrapContext(context, 0))
        val rootLayout = root as LinearContainer
        val row = ViewGroupFactories.linearLayout(
            ContextHelper.wrapContext(ContextHelper.contextOf(rootLayout), 0)
        )
        val rowLayout = row as LinearContainer
        ViewProperties.setBackgroundColorResource(rowLayout, ThemeResIds.toolbarBackground)
        ViewProperties.setHorizontalPadding(rowLayout, padding)
        rowLayout.gravity = Gravity.CENTER_VERTICAL

        val iconStyle = StyleResIds.toolbarIconButton
        // The icon style is applied both to the wrapping context and as the default style
        // attribute.
        val backButton = AppCompatImageView(
            ContextHelper.wrapContext(ContextHelper.contextOf(rowLayout), iconStyle),
            null,
            iconStyle
        )
        ViewAttributes.setImageResource(backButton, ImageResourceIds.icBack)
        backButton.setPadding(padding, padding, padding, padding)
        // Goes back through Navigator with the constructor's context, not through the listener.
        ViewHelper.onClick(backButton) { Navigator.goBack(context) }
        ContextHelper.addView(rowLayout, backButton)
        rowLayout.lparams(backButton, LayoutSizes.wrapContent(), LayoutSizes.wrapContent())

        // A single line with a horizontal fading edge and an end ellipsis, so a long title is cut
        // off rather than wrapping inside the fixed-height row.
        val titleView: TextView = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(rowLayout), 0)
        )
        ViewProperties.setTextAppearance(titleView, StyleResIds.toolbarTitle)
        ViewProperties.setHorizontalPadding(titleView, padding)
        titleView.includeFontPadding = false
        ViewAttributes.setSingleLine(titleView, true)
        titleView.isHorizontalFadingEdgeEnabled = true
        titleView.ellipsize = TextUtils.TruncateAt.END
        ViewAttributes.setTextResource(titleView, ResourceIds.title_wallet)
        ContextHelper.addView(rowLayout, titleView)
        rowLayout.lparams(titleView, LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        // flexible space pushing the billing button to the end
        rowLayout.lparams(SpaceViews.space(rowLayout), 0, 1, 1.0F)

        val billingButton = AppCompatTextView(
            ContextHelper.wrapContext(ContextHelper.contextOf(rowLayout), 0)
        )
        // A rounded ripple background with a 40dp corner radius.
        billingButton.background = itemBackground(billingButton) {
            radius = Dimensions.dipFloat(billingButton.context, 40.0F)
        }
        ViewProperties.setTextAppearance(billingButton, StyleResIds.toolbarAction)
        ViewAttributes.setTextResource(billingButton, ResourceIds.title_wallet_billing)
        ViewProperties.setTextColorResource(billingButton, ThemeResIds.toolbarActionText)
        ViewProperties.setHorizontalPadding(billingButton, Dimensions.dip(billingButton.context, 8))
        // ActivityWallet answers this call by opening the billing screen.
        ViewHelper.onButtonClick(billingButton) {
            callback.onCancel()
        }
        ContextHelper.addView(rowLayout, billingButton)
        // The params are built directly here rather than through lparams so that an 8dp end margin
        // can be set. With the weighted space before it, the button sits 8dp from the row's end.
        val params: ViewGroup.MarginLayoutParams =
            LinearLayout.LayoutParams(LayoutSizes.wrapContent(), LayoutSizes.wrapContent())
        params.marginEnd = Dimensions.dip(rowLayout.context, 8)
        billingButton.layoutParams = params

        ContextHelper.addView(rootLayout, row)
        val rowView = row as LinearLayout
        // Full width at a fixed 56dp height.
        rootLayout.lparams(rowView, LayoutSizes.matchParent(), Dimensions.dip(rootLayout.context, 56))

        val shadowView = ViewFactories.view(
            ContextHelper.wrapContext(ContextHelper.contextOf(rootLayout), 0)
        )
        ViewAttributes.setBackgroundResource(shadowView, ImageResourceIds.toolbarShadow)
        // Starts fully transparent, and outside code reaches it only through getShadowView.
        shadowView.alpha = 0.0F
        ContextHelper.addView(rootLayout, shadowView)
        shadow = rootLayout.lparams(shadowView, LayoutSizes.matchParent(), Dimensions.dip(rootLayout.context, 6))

        // The root is added to the context first, and only then are its own params set to full
        // width and wrapped height.
        ContextHelper.addViewToContext(context, root)
        val rootLinear = root as LinearLayout
        rootLinear.layoutParams = ViewGroup.MarginLayoutParams(LayoutSizes.matchParent(), LayoutSizes.wrapContent())
        rootView = rootLinear
    }


    override fun getRootView(): View {
        return rootView
    }

    override fun getShadowView(): View {
        return shadow
    }

}
