package com.norletor.mahak.view.user

import app.config.ResourceIds
import widget.RoundImageView
import helpers.ViewHelper
import base.BaseItemView
import drawable.DrawableHelper
import V4.D_2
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
import cl.F0_2
import cl.d_2
import cl.l0_2
import cl.p0_2
import cl.q0_2
import cl.s0_2
import cl.v0_2
import com.norletor.mahak.model.UserAccount
import el.a_2
import app.attach.g_2
import app.attach.l_2
import app.ui2.AgeGroupTitles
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
        val rowPadding = s0_2.c(context, 8)
        val avatarSize = s0_2.c(context, 42)
        val row = l0_2.I().invoke(a_2.e(context, 0)) as F0_2
        row.gravity = Gravity.CENTER_VERTICAL
        row.setPadding(rowPadding, rowPadding, rowPadding, rowPadding)

        val avatarView = RoundImageView(a_2.e(a_2.d(row), 0))
        // The circle is filled with itemTint, the same color that tints the select icon at 375.
        avatarView.background = DrawableHelper.circleDrawable(avatarView) {
            solidColor = itemTint
        }
        avatarView.setCircle(true)
        val padding = s0_2.c(avatarView.context, 5)
        // A 5-unit padding keeps the avatar image inside its circular background.
        avatarView.setPadding(padding, padding, padding, padding)
        val avatarUrl = userAccount.avatar
        val imageLoader = D_2.a(avatarView.context)
        val request = l_2.v(g_2.a_2(avatarView.context).d(avatarUrl), avatarView)
        // Both request calls get the same resource from AgeGroupTitles, so it depends on this
        // account's age group.
        l_2.f(request, AgeGroupTitles.getTitleResForAccount(userAccount))
        l_2.h(request, AgeGroupTitles.getTitleResForAccount(userAccount))
        // The load is queued during construction, before the row is attached to any parent.
        imageLoader.d(request.b())
        a_2.c(row, avatarView)
        val avatarParams = LinearLayout.LayoutParams(avatarSize, avatarSize)
        p0_2.c(avatarParams, rowPadding)
        avatarView.layoutParams = avatarParams

        val textColumn = d_2.g().invoke(a_2.e(a_2.d(row), 0)) as F0_2
        q0_2.c(textColumn, rowPadding)
        val nameView = AppCompatTextView(a_2.e(a_2.d(textColumn), 0))
        nameView.setSingleLine(true)
        nameView.textSize = 16f
        nameView.text = userAccount.fullName
        a_2.c(textColumn, nameView)
        textColumn.a(nameView, p0_2.b(), p0_2.b())
        val typeView = AppCompatTextView(a_2.e(a_2.d(textColumn), 0))
        typeView.setSingleLine(true)
        typeView.textSize = 12f
        q0_2.g(typeView, ThemeResIds.secondaryText)
        v0_2.g(
            typeView,
            if (userAccount.isParent)
                ResourceIds.parentAccount
            else
                ResourceIds.childAccount
        )
        a_2.c(textColumn, typeView)
        textColumn.a(typeView, p0_2.b(), p0_2.b())
        a_2.c(row, textColumn)
        // The text column takes the row's leftover width, which pushes remove and select to the
        // end.
        row.b(textColumn, 0, p0_2.b(), 1f)

        val removeView = AppCompatTextView(a_2.e(a_2.d(row), 0))
        removeView.setSingleLine(true)
        removeView.textSize = 16f
        q0_2.c(removeView, rowPadding)
        v0_2.g(removeView, ResourceIds.removeAccount)
        q0_2.g(removeView, ThemeResIds.secondaryText)
        // Parent rows show remove and child rows show select (see 380). No row ever shows both.
        removeView.visibility = if (userAccount.isParent)
            View.VISIBLE
        else
            View.GONE
        ViewHelper.onClick(removeView) {
            // The callback gets only userId, not the UserAccount.
            callback.onItemRemoved(userAccount.userId)
        }
        a_2.c(row, removeView)
        row.a(removeView, p0_2.b(), p0_2.b())

        val selectButton = AppCompatImageView(a_2.e(a_2.d(row), 0), null, 0)
        v0_2.d(selectButton, ImageResourceIds.accountSelectIcon)
        selectButton.supportImageTintList = ColorStateList.valueOf(itemTint)
        selectButton.setPadding(rowPadding, rowPadding, rowPadding, rowPadding)
        ViewHelper.onClick(selectButton) {
            // Selection reports userId in the same way as removal.
            callback.onItemSelected(userAccount.userId)
        }
        selectButton.visibility = if (userAccount.isParent)
            View.GONE
        else
            View.VISIBLE
        a_2.c(row, selectButton)

        a_2.b(context, row)
        row.layoutParams = ViewGroup.MarginLayoutParams(
            p0_2.a(),
            p0_2.b()
        )
        rootView = row
    }
}
