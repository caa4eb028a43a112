/*
 * Builds a white rounded card holding a sign-in message and a sign-in action label, and shows or
 * hides it by the current user. The whole card is built once in init and kept in root, which
 * getView hands to the host. onUserChanged only changes visibility, so both texts stay the fixed
 * string resources set here. A tap anywhere on the card asks AppNavigator to open the auth flow.
 */
package com.norletor.mahak.view.profile.p2

import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import app.action.AppNavigator
import com.norletor.mahak.core.data.model.UserData
import drawable.roundDrawable
import extensions.onClick
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.textAppearance
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textResource
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent
import ui.R
import constants.R as ConstantsR

// Used by view/profile/ActivityProfile2UI: the profile card that asks a guest to
// sign in.

/**
 * Sign-in card, shown only while there is no user or the user is a guest. A tap opens sign-in.
 */
class Profile2LoginUI(context: Context) : Profile2BaseUI(context) {
    private val root: View
    override fun getView(): View = root

    init {
        // 16dp of padding goes on all four sides of the card.
        val padding = context.dip(16)
        root = context.verticalLayout {
            background = roundDrawable {
                radius(dip(20f))
                body(Color.WHITE)
            }
            gravity = Gravity.CENTER_HORIZONTAL
            setPadding(padding, padding, padding, padding)
            // The click is set on the layout itself, so the whole card, both labels included, is
            // the tap target.
            onClick {
                AppNavigator.INSTANCE.openAuth(context)
            }
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.infoTextStyle
                textSize = 14f
                textResource = ConstantsR.string.login_message
            }.lparams(wrapContent, wrapContent)
            ankoView({ AppCompatTextView(it) }, theme = 0) {
                textAppearance = R.style.infoTextStyle
                textSize = 16f
                // The action label takes iconsColor from Profile2BaseUI, setting it apart from the
                // message above it.
                textColor = iconsColor
                textResource = ConstantsR.string.account_login
            }.lparams(wrapContent, wrapContent) {
                // An 8dp gap separates the action label from the message.
                topMargin = dip(8)
            }
        }.also {
            // The card spans its parent's width and is as tall as its content; the params are set
            // after building because the root has no parent yet.
            it.layoutParams = ViewGroup.LayoutParams(matchParent, wrapContent)
        }
    }

    override fun onUserChanged(user: UserData?) {
        // Visible for a null user and for a guest; any signed-in user who is not a guest hides the
        // card.
        root.visibility = if (user == null || user.isGuest()) View.VISIBLE else View.GONE
    }
}
