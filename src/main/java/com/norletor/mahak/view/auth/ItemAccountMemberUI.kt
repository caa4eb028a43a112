/*
 * Builds one fixed-size round avatar for a UserAccount; a click anywhere on it hands the account's
 * userId to changeMemberCallback. Coil loads member.avatar into a RoundImageView and uses the
 * resource from AgeGroupTitles.getTitleResForAccount as both placeholder and error image. A circle
 * drawable behind the image is filled with the theme color for parent accounts and a theme
 * resource color for all others.
 */
package com.norletor.mahak.view.auth

import android.content.Context
import android.view.View
import android.view.ViewGroup
import app.ui2.AgeGroupTitles.INSTANCE as AgeGroupTitles
import coil3.load
import coil3.request.error
import coil3.request.placeholder
import com.norletor.mahak.model.UserAccount
import drawable.ShapeBuilder
import drawable.circleDrawable
import extensions.getColorCompat
import extensions.setOnItemClick
import org.jetbrains.anko.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.frameLayout
import org.jetbrains.anko.margin
import org.jetbrains.anko.matchParent
import app.base.ui.ThemeResIds
import base.BaseItemView
import widget.RoundImageView

class ItemAccountMemberUI(
    context: Context,
    private val member: UserAccount,
    private val changeMemberCallback: (Long) -> Unit,
) : BaseItemView(context) {

    /**
     * 53dp in pixels for this context's density, used for both width and height, so with the 5dp
     * margin on each side each item takes 63dp.
     */
    private val avatarSize = context.dip(53)

    //region root view
    override fun getRootView(): View = rootView
    /**
     * Property initializers run in declaration order, so avatarSize must stay above this block,
     * which reads it in apply.
     */
    private val rootView: View = context.frameLayout {
        setOnItemClick { onMemberClicked(it) }

        ankoView({ RoundImageView(it) }, theme = 0) {
            // The builder callback also sets the image view's padding, not just the shape.
            background =
                circleDrawable { styleAvatarCircle(this@ankoView, this) }

            setCircle(true)

            load(member.avatar) {
                placeholder(AgeGroupTitles.getTitleResForAccount(member))
                error(AgeGroupTitles.getTitleResForAccount(member))
            }

        }.lparams(matchParent, matchParent)

    }.apply {
        layoutParams = ViewGroup.MarginLayoutParams(avatarSize, avatarSize).apply {
            margin = dip(5)
        }
    }
    //endregion

    private fun onMemberClicked(view: View) {
        // The clicked view is ignored; only the bound member's id is passed on.
        changeMemberCallback(member.userId)
    }

    private fun styleAvatarCircle(imageView: RoundImageView, shape: ShapeBuilder) {
        shape.setCornerRadius(imageView.context.dip(5f))
        shape.setFillColor(if (member.isParent) themeColor() else imageView.getColorCompat(ThemeResIds.resIdLowQ))
        // The 5dp padding insets the image inside its background, so a ring of the fill color
        // shows around the avatar.
        imageView.context.dip(5).let {
            imageView.setPadding(it, it, it, it)
        }
    }

}
