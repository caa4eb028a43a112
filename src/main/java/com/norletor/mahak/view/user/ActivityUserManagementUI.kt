/*
 * Builds the user-management screen as a view tree and keeps a handle to the list area that later
 * calls refill. A frame container holds a scroll view whose top margin leaves room for a toolbar
 * added afterwards, so the toolbar sits over the top of the scroll area. Inside the scroll, a
 * vertical column gets an optional header (checkbox, caption, divider) and then the users layout.
 * Header checkbox changes and every row built by showUsers report to the same callback.
 * setInteractive switches the toolbar's loading state and enables or disables the whole tree
 * together.
 */
package com.norletor.mahak.view.user

import android.content.Context
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.StringResourceIds
import app.base.ui.ThemeResIds
import app.listener2.CheckedItemListener
import com.norletor.mahak.model.UserAccount
import app.config.AppConfig2
import app.config.ResourceIds
import internals.ContextHelper
import layouts.ViewFactories
import layout.DimenUtils
import dsl.ImageUtils
import layout.LayoutFactory
import layout.LayoutParamsHelper
import layout.ViewFactory
import layout.ViewStyler
import base.BaseItemView
import util.Dimens
import scroll.ObservableScrollView

class ActivityUserManagementUI(
    context: Context,
    private val callback: CheckedItemListener,
) : BaseItemView(context) {

    /**
     * Set once in init from the lparams call on the users layout; showUsers clears it and adds
     * rows to it, so showUsers relies on init having finished.
     */
    private lateinit var lytUsers: LinearLayout
    /**
     * Only changed by setInteractive, which derives both the toolbar loading flag and the tree's
     * enabled state from it.
     */
    private var interactive = true
    private lateinit var toolbarUI: ToolbarAccountManUI
    private val rootView: View

    init {
        val container = LayoutFactory.frameLayout(ContextHelper.wrapContextIfNeeded(context, 0))
        ViewStyler.setBackgroundColorRes(container, ThemeResIds.screenBackground)
        val scroll = ObservableScrollView(
            ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(container), 0)
        )
        // Lets the column stretch to the scroll view's height when there are too few rows to fill
        // it.
        scroll.isFillViewport = true
        val column = ViewFactories.VERTICAL_LAYOUT(
            ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(scroll), 0)
        )

        // The header is only shown for the Mahak build on the Google store
        if (AppConfig2.appName == AppConfig2.AppBrand.MAHAK.label && AppConfig2.market == AppConfig2.MarketStore.GOOGLE.slug) {
            // A row with the title first and the checkbox after it, vertically centred and padded
            // by 12 on every side.
            val header = LayoutFactory.linearLayout(
                ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(column), 0)
            )
            header.gravity = Gravity.CENTER_VERTICAL
            ViewStyler.setPadding(header, Dimens.dp(12))
            val title = AppCompatTextView(
                ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(header), 0)
            )
            title.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceIds.resFreePool, 0, 0, 0)
            ViewStyler.setTextAppearance(title, StringResourceIds.headerTextAppearance)
            title.textSize = 13f
            ContextHelper.addToParent(header, title)
            header.lparams(title, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())
            // Runs after the wrap-content params; the weight of 1f lets the title take the row's
            // leftover width, so the checkbox stays at the end.
            header.lparamsWithWeight(title, 0, 1, 1f)
            // Passes only the checked state on and drops the button; no other code here reads the
            // checkbox.
            val allowChanged: (CompoundButton, Boolean) -> Unit = { _, checked ->
                callback.onEnabledChanged(checked)
            }
            val checkBox = ViewFactory.checkBox(
                ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(header), 0)
            )
            checkBox.setOnCheckedChangeListener(allowChanged)
            ContextHelper.addToParent(header, checkBox)
            ContextHelper.addToParent(column, header)
            column.lparams(header, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())

            val caption = AppCompatTextView(
                ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(column), 0)
            )
            caption.setCompoundDrawablesRelativeWithIntrinsicBounds(ResourceIds.resFamilyPool, 0, 0, 0)
            ViewStyler.setTextAppearance(caption, StringResourceIds.captionTextAppearance)
            caption.textSize = 10f
            ViewStyler.setTextColorRes(caption, ThemeResIds.secondaryText)
            ViewStyler.setPadding(caption, Dimens.dp(12))
            ContextHelper.addToParent(column, caption)
            column.lparams(caption, LayoutParamsHelper.wrapContent(), LayoutParamsHelper.wrapContent())

            val divider = ViewFactory.view(
                ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(column), 0)
            )
            ImageUtils.setBackgroundRes(divider, ImageResourceIds.dividerBackground)
            ContextHelper.addToParent(column, divider)
            // Full width and 5 dp tall, with its top and bottom margins taken from dimenPx for 24
            // and 16.
            val params = LinearLayout.LayoutParams(LayoutParamsHelper.matchParent(), Dimens.dp(5))
            LayoutParamsHelper.setTopMargin(params, DimenUtils.dimenPx(column.context, 24))
            LayoutParamsHelper.setBottomMargin(params, DimenUtils.dimenPx(column.context, 16))
            divider.layoutParams = params
        }

        val users = ViewFactories.VERTICAL_LAYOUT(
            ContextHelper.wrapContextIfNeeded(ContextHelper.contextOf(column), 0)
        )
        ContextHelper.addToParent(column, users)
        // Only the users layout is created outside the header branch, so lytUsers exists whichever
        // way the brand and market check goes.
        lytUsers = column.lparams(users, LayoutParamsHelper.matchParent(), LayoutParamsHelper.wrapContent())
        ContextHelper.addToParent(scroll, column)
        // Width matches the scroll view, and height wraps the content so the column can grow
        // taller than the screen and scroll.
        column.layoutParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent(),
        )
        ContextHelper.addToParent(container, scroll)
        val scrollParams = FrameLayout.LayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.matchParent(),
        )
        // Leaves room for the toolbar laid over the top of the container
        scrollParams.topMargin = DimenUtils.dimenPx(container.context, 56)
        scroll.layoutParams = scrollParams

        // Added to the frame after the scroll view, so it is drawn on top of the 56 margin band
        // left free above the scroll view.
        toolbarUI = ToolbarAccountManUI(context)
        container.addView(toolbarUI.view)
        ContextHelper.addToContext(context, container)
        container.layoutParams = ViewGroup.MarginLayoutParams(
            LayoutParamsHelper.matchParent(),
            LayoutParamsHelper.wrapContent(),
        )
        rootView = container
    }

    override fun getView() = rootView

    /**
     * Called with false before a delete and with true when the delete ends; setTreeEnabled runs on
     * the root returned by getView, so the toolbar is switched along with the rows and the
     * checkbox.
     */
    fun setInteractive(value: Boolean) {
        interactive = value
        toolbarUI.setLoading(!interactive)
        BaseItemView.setTreeEnabled(view, interactive)
    }

    /**
     * Rebuilds the list from scratch on every call, with one UserAccountItemUI per user in list
     * order; an empty list leaves the area blank.
     */
    fun showUsers(users: List<UserAccount>) {
        lytUsers.removeAllViews()
        for (user in users) {
            // Each row receives the shared callback, so its events reach the same listener as the
            // header checkbox.
            val tmp = UserAccountItemUI(context, user, callback)
            lytUsers.addView(tmp.view)
        }
    }

}
