/*
 * Builds one row of an account list for a given UserAccount and reports taps to a
 * CheckedItemListener using the account's userId. The row holds a round 42dp avatar loaded
 * asynchronously through Coil's singleton loader, a weighted text column with the full name and a
 * parent or child label, and a trailing action. Parent accounts show a remove label that calls
 * onItemRemoved; other accounts show a select icon that calls onItemSelected, so each row shows
 * exactly one of the two. All views are built once in init from the account passed in, and nothing
 * here updates them afterwards.
 */
package com.norletor.mahak.view.user

import app.config.ResourceIds
import widget.RoundImageView
import helpers.ViewHelper
import base.BaseItemView
import drawable.DrawableHelper
import coil3.SingletonImageLoader
import coil3.request.ImageRequest
import coil3.request.error
import coil3.request.placeholder
import coil3.request.target
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.base.ui.ImageResourceIds
import app.base.ui.ThemeResIds
import internals.ContextHelper
import layout.DimenUtils
import layouts.ViewFactories
import org.jetbrains.anko.horizontalMargin
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textColorResource
import org.jetbrains.anko.textResource
import org.jetbrains.anko.wrapContent
import com.norletor.mahak.model.UserAccount
import app.ui2.AgeGroupTitles.INSTANCE as AgeGroupTitles
import app.listener2.CheckedItemListener

class UserAccountItemUI(
    context: Context,
    private val userAccount: UserAccount,
    private val callback: CheckedItemListener
) : BaseItemView(context) {
    private val rootView: View

    override fun getRootView(): View =
        rootView

    init {
        val rowPadding = DimenUtils.dip(context, 8)
        val avatarSize = DimenUtils.dip(context, 42)
        val row = ViewFactories.LINEAR_LAYOUT(ContextHelper.wrapContext(context, 0))
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(rowPadding, rowPadding, rowPadding, rowPadding)

        val avatarView = RoundImageView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0))
        // The circular background is filled with themeColor(), and the 5dp padding below insets
        // the loaded image inside that circle, so a 42dp avatar shows a 32dp image.
        avatarView.background = DrawableHelper.circleDrawable(avatarView) {
            solidColor = themeColor()
        }
        avatarView.setCircle(true)
        val padding = DimenUtils.dip(avatarView.context, 5)
        avatarView.setPadding(padding, padding, padding, padding)
        val avatarUrl = userAccount.avatar
        val imageLoader = SingletonImageLoader.get(avatarView.context)
        // enqueue returns at once; the image is set on avatarView when the request completes.
        val request = ImageRequest.Builder(avatarView.context).data(avatarUrl).target(avatarView)
        // The same resource id from AgeGroupTitles is shown while the avatar loads and if the load
        // fails.
        request.error(AgeGroupTitles.getTitleResForAccount(userAccount))
        request.placeholder(AgeGroupTitles.getTitleResForAccount(userAccount))
        imageLoader.enqueue(request.build())
        ContextHelper.addView(row, avatarView)
        val avatarParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
        avatarParams.horizontalMargin = rowPadding
        avatarView.layoutParams = avatarParams

        val textColumn = ViewFactories.VERTICAL_LAYOUT(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0))
        textColumn.horizontalPadding = rowPadding
        val nameView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(textColumn), 0))
        nameView.setSingleLine(true)
        nameView.textSize = 16f
        nameView.text = userAccount.fullName
        ContextHelper.addView(textColumn, nameView)
        textColumn.lparams(nameView, wrapContent, wrapContent)
        val typeView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(textColumn), 0))
        typeView.setSingleLine(true)
        typeView.textSize = 12f
        typeView.textColorResource = ThemeResIds.secondaryText
        // Parent accounts get the parentAccount label and every other account gets childAccount.
        typeView.textResource = (
            if (userAccount.isParent)
                ResourceIds.parentAccount
            else
                ResourceIds.childAccount
        )
        ContextHelper.addView(textColumn, typeView)
        textColumn.lparams(typeView, wrapContent, wrapContent)
        ContextHelper.addView(row, textColumn)
        // Width 0 with weight 1 makes the text column take all width left after the avatar and the
        // visible action, which pushes that action to the row's end.
        row.lparamsWithWeight(textColumn, 0, wrapContent, 1f)

        val removeView = AppCompatTextView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0))
        removeView.setSingleLine(true)
        removeView.textSize = 16f
        removeView.horizontalPadding = rowPadding
        removeView.textResource = ResourceIds.removeAccount
        removeView.textColorResource = ThemeResIds.secondaryText
        // The remove label is shown only for parent accounts; the select icon below uses the
        // opposite test.
        removeView.visibility = if (userAccount.isParent)
            View.VISIBLE
        else
            View.GONE
        ViewHelper.onClick(removeView) {
            // Only the userId reaches the listener, so it must find the account by that id.
            callback.onItemRemoved(userAccount.userId)
        }
        ContextHelper.addView(row, removeView)
        row.lparams(removeView, wrapContent, wrapContent)

        val selectButton = AppCompatImageView(ContextHelper.wrapContext(ContextHelper.contextOf(row), 0), null, 0)
        selectButton.imageResource = ImageResourceIds.accountSelectIcon
        // Tints the select icon with the same themeColor() used for the avatar circle.
        selectButton.supportImageTintList = ColorStateList.valueOf(themeColor())
        selectButton.setPadding(rowPadding, rowPadding, rowPadding, rowPadding)
        ViewHelper.onClick(selectButton) {
            callback.onItemSelected(userAccount.userId)
        }
        selectButton.visibility = if (userAccount.isParent)
            View.GONE
        else
            View.VISIBLE
        ContextHelper.addView(row, selectButton)

        ContextHelper.addView(context, row)
        // The row fills the parent's width and wraps its height: the 42dp avatar or the text
        // column, whichever is taller, plus 8dp padding top and bottom.
        row.layoutParams = ViewGroup.MarginLayoutParams(
            matchParent,
            wrapContent
        )
        rootView = row
    }
}
